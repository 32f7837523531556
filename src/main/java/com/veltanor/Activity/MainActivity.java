/*
 * Shows the signed-in screen with three tabs. Tab 0 reveals the events panel, and tabs 1 and 2
 * swap a profile or deposit fragment into the container. On creation it fetches the event list
 * once through eventsApi. The parsed list becomes an EventAdapter, which the search box filters on
 * every change. eventAdapter is shared between the network callback and the text watcher, and it
 * is null until the first answer has been parsed. Sign-out clears the stored preferences and
 * starts LoginActivity as a fresh task.
 */
package com.veltanor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.veltanor.Adapter.EventAdapter;
import com.veltanor.Fragment.Deposit_fragment;
import com.veltanor.Fragment.ProfileFragment;
import com.veltanor.Model.EventModel;
import com.veltanor.R;
import com.veltanor.parser.CarShowApis;
import com.veltanor.util.GetAsyncGet;
import com.veltanor.util.SavePref;
import com.veltanor.util.Util;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After sign-in: tabs for the events (with a search box), the profile and the deposit, and a
 * sign-out that clears the stored profile and returns to the start.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    View events_panel;
    RecyclerView recyclerView;
    /**
     * Null until eventsApi's answer is parsed; the search watcher checks for that before
     * filtering.
     */
    EventAdapter eventAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        events_panel = findViewById(R.id.events_panel);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Events"));
        tabLayout.addTab(tabLayout.newTab().setText("Profile"));
        tabLayout.addTab(tabLayout.newTab().setText("Deposit"));
        // Added after the tabs, so the first tab's automatic selection during addTab does not
        // reach onTabSelected.
        tabLayout.addOnTabSelectedListener(this);
        ((EditText) findViewById(R.id.search_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before the events arrive filters nothing, and the adapter built later
                // starts from the full list whatever the box holds.
                if (eventAdapter != null) {
                    eventAdapter.filter(s.toString());
                }
            }
        });
        findViewById(R.id.sign_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SavePref(MainActivity.this).clearPreferences();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK drops every activity of the task, so Back on
                // the sign-in screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        eventsApi();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Only position 0 shows the events panel; positions 1 and 2 hide it and put a fragment in
        // the container instead.
        events_panel.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Read before the transaction runs, so this is whichever fragment tab 1 or 2 placed there
        // earlier, or null.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (position == 1) {
            transaction.replace(R.id.container, new ProfileFragment());
        } else if (position == 2) {
            transaction.replace(R.id.container, new Deposit_fragment());
        } else if (shown != null) {
            transaction.remove(shown);
        }
        transaction.commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void eventsApi() {
        // The empty form body is never sent, because GetAsyncGetHeader builds the GET request from
        // the URL alone.
        GetAsyncGet mAsync = new GetAsyncGet(this, CarShowApis.EVENTS_URL, new FormBody.Builder().build()) {
            @Override
            public void getValueParse(String result) {
                ArrayList<EventModel> eventList = new ArrayList<EventModel>();
                try {
                    // A malformed element ends the loop but keeps what was parsed so far; if the
                    // third object lacks "date", the first two events are still listed. If the
                    // answer is not an array, the list is empty.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        EventModel eventModel = new EventModel();
                        eventModel.setEvent_id(jsonObject.getString("id"));
                        eventModel.setEvent_name(jsonObject.getString("name"));
                        eventModel.setEvent_title(jsonObject.getString("title"));
                        eventModel.setLocation(jsonObject.getString("location"));
                        eventModel.setDate(jsonObject.getString("date"));
                        eventModel.setEvent_image(jsonObject.getString("image"));
                        eventModel.setDescription(jsonObject.getString("description"));
                        eventList.add(eventModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getValueParse runs from onPostExecute on the main thread, which is why the
                // RecyclerView can be touched here.
                eventAdapter = new EventAdapter(MainActivity.this, eventList);
                recyclerView.setAdapter(eventAdapter);
            }

            @Override
            public void retry() {
                // No second attempt is made; the list stays without an adapter.
                Util.showToast(MainActivity.this, Util.internet_Connection_Error);
            }
        };
        mAsync.execute();
    }
}
