/*
 * Shows one event using values from the launching Intent: name, title, date, location, image URL
 * and an HTML description; the back button finishes the screen.
 */
package com.veltanor.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.veltanor.R;

public class EventDetail extends AppCompatActivity {

    ImageView event_pic, back;
    TextView date_text, event_description, location_text, event_title_text, event_name_value;
    String date, event_name, location, image, event_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventdetail);
        event_pic = findViewById(R.id.event_pic);
        date_text = findViewById(R.id.date);
        event_description = findViewById(R.id.event_description);
        location_text = findViewById(R.id.location_text);
        event_title_text = findViewById(R.id.event_title_text);
        event_name_value = findViewById(R.id.event_name_value);
        // Each extra is null when missing, and the matching TextView then shows no text.
        event_name = getIntent().getStringExtra("eventname");
        location = getIntent().getStringExtra("location");
        date = getIntent().getStringExtra("date");
        image = getIntent().getStringExtra("image");
        event_title = getIntent().getStringExtra("title");
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        date_text.setText(date);
        event_name_value.setText(event_name);
        event_title_text.setText(event_title);
        event_description.setText(getIntent().getStringExtra("description"));
        // Html.fromHtml renders the markup, and this call replaces the plain text set on the line
        // above.
        event_description.setText(Html.fromHtml(getIntent().getStringExtra("description")));
        location_text.setText(location);
        // A signature that changes on every open gives a new cache key, so Glide loads the image
        // again rather than reusing a cached copy.
        Glide.with(this).load(image).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(event_pic);


    }
}
