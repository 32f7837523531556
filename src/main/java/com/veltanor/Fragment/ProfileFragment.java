/*
 * Shows the signed-in user's profile, read entirely from SavePref. initialize inflates and binds
 * the views once in onCreateView, and setData refills them in every onResume. So changes saved in
 * EditProfileActivity, opened by the edit button, appear when the user returns. For user type "2",
 * the vehicle rows and headings are hidden.
 */
package com.veltanor.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.veltanor.Activity.EditProfileActivity;
import com.veltanor.R;
import com.veltanor.util.SavePref;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    View view;
    TextView username, year_text, make_text, model_text, year2_text, make2_text, model2_text;
    TextView fullname_text, email_text, state_text, city_text, phone_text, address_text, vehicle_1, vehicle_2;
    ImageView profile_pic;
    Button edit_profile;
    String first_name, user_id, email, state, city, phone, street, profile_pic_text, profile_path;
    private SavePref savePref;
    private Context context;
    LinearLayout make_layout, make2_layout, year_layout, model_layout, model2_layout, year2_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        initialize();
        return view;
    }

    private void initialize() {
        context = getActivity();
        savePref = new SavePref(context);
        username = view.findViewById(R.id.username);
        year_text = view.findViewById(R.id.year_text);
        make_text = view.findViewById(R.id.make_text);
        model_text = view.findViewById(R.id.model_text);
        year2_text = view.findViewById(R.id.year2_text);
        make2_text = view.findViewById(R.id.make2_text);
        model2_text = view.findViewById(R.id.model2_text);
        fullname_text = view.findViewById(R.id.fullname_text);
        email_text = view.findViewById(R.id.email_text);
        state_text = view.findViewById(R.id.state_text);
        city_text = view.findViewById(R.id.city_text);
        phone_text = view.findViewById(R.id.phone_text);
        address_text = view.findViewById(R.id.address_text);
        vehicle_1 = view.findViewById(R.id.vehicle_1);
        vehicle_2 = view.findViewById(R.id.vehicle_2);
        make_layout = view.findViewById(R.id.make_layout);
        make2_layout = view.findViewById(R.id.make2_layout);
        year_layout = view.findViewById(R.id.year_layout);
        model_layout = view.findViewById(R.id.model_layout);
        model2_layout = view.findViewById(R.id.model2_layout);
        year2_layout = view.findViewById(R.id.year2_layout);
        edit_profile = view.findViewById(R.id.edit_profile);
        profile_pic = view.findViewById(R.id.profile_pic);
        // The fragment is its own click listener, and onClick tells sources apart by view id.
        edit_profile.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here instead of in onCreateView picks up SavePref changes made while another
        // activity was on top. It relies on initialize having already bound the views.
        setData();
    }

    private void setData() {
        // With an empty stored URL no load is made, so the image view keeps whatever the layout
        // gives it.
        if (!savePref.getProfile_pic().equals("")) {
            // Disk and memory caching are both off, and the signature is a new timestamp on each
            // call. So a picture replaced at the same URL is fetched again on every resume.
            Glide.with(this).load(savePref.getProfile_pic()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .into(profile_pic);
        }
        // First and last names are joined with one space, e.g. "Ann" and "Lee" give "Ann Lee". An
        // empty last name leaves a trailing space.
        username.setText(savePref.getFirstName() + " " + savePref.getLastName());
        fullname_text.setText(savePref.getFirstName() + " " + savePref.getLastName());
        email_text.setText(savePref.getEmail());
        state_text.setText(savePref.getState());
        city_text.setText(savePref.getCity());
        phone_text.setText(savePref.getPhone());
        // Street lines are joined with a space, so an empty second line gives "12 Main St " with a
        // trailing space.
        address_text.setText(savePref.getStreet() + " " + savePref.getStreet2());
        model_text.setText(savePref.getmodel());
        year_text.setText(savePref.getyear());
        make_text.setText(savePref.getmake());
        model2_text.setText(savePref.getmodel2());
        year2_text.setText(savePref.getyear2());
        make2_text.setText(savePref.getmake2());
        // The vehicle fields are still filled above, but for type "2" (set by EmployeeFragment
        // sign-in) all six detail rows and both vehicle headings are hidden. No branch makes them
        // visible again.
        if (savePref.getUserType().equals("2")) {
            model2_layout.setVisibility(View.GONE);
            model_layout.setVisibility(View.GONE);
            make2_layout.setVisibility(View.GONE);
            make_layout.setVisibility(View.GONE);
            year2_layout.setVisibility(View.GONE);
            year_layout.setVisibility(View.GONE);
            vehicle_1.setVisibility(View.GONE);
            vehicle_2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the edit button is handled; clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.edit_profile:
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                startActivity(intent);
                break;
        }
    }
}
