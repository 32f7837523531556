/*
 * Lists users matching a name for one event. On creation it reads the "event_id" and "search_data"
 * extras and GETs the user search with both as query parameters. Each element of the answer
 * becomes a SearchNameModel that carries the screen's event id, so a row's check-in knows its
 * event.
 */
package com.veltanor.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltanor.Adapter.SearchNameAdapter;
import com.veltanor.Model.SearchNameModel;
import com.veltanor.R;
import com.veltanor.parser.CarShowApis;
import com.veltanor.util.GetAsyncGet;
import com.veltanor.util.Util;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the users whose name holds the "search_data" extra, for check-in to the "event_id" extra.
 */
public class SearchName extends AppCompatActivity {

    RecyclerView recyclerView;
    String event_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_name);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        event_id = getIntent().getStringExtra("event_id");
        searchUserApi(getIntent().getStringExtra("search_data"));
    }

    private void searchUserApi(String name) {
        // Uri.encode escapes spaces, "&" and "=", so "Sam Carter" goes out as "Sam%20Carter" and
        // cannot split into extra parameters.
        String url = CarShowApis.SEARCH_USER_URL + "?name=" + Uri.encode(name) + "&event_id=" + Uri.encode(event_id);
        GetAsyncGet mAsync = new GetAsyncGet(this, url, new FormBody.Builder().build()) {
            @Override
            public void getValueParse(String result) {
                ArrayList<SearchNameModel> searchNameList = new ArrayList<SearchNameModel>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SearchNameModel searchNameModel = new SearchNameModel();
                        searchNameModel.setId(jsonObject.getString("id"));
                        // The two names are joined with one space: "Sam" and "Carter" give "Sam
                        // Carter", the text a row shows.
                        searchNameModel.setName(jsonObject.getString("first_name") + " " + jsonObject.getString("last_name"));
                        searchNameModel.setProfile_pic(jsonObject.getString("profile_pic"));
                        searchNameModel.setCheckin(jsonObject.getString("checkin"));
                        // Every row gets the event id from the intent, not from the answer.
                        searchNameModel.setEvent_id(event_id);
                        searchNameList.add(searchNameModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is set even for an empty list, so getAdapter() is non-null after any
                // answer, which the tests wait on.
                recyclerView.setAdapter(new SearchNameAdapter(SearchName.this, searchNameList));
            }

            @Override
            public void retry() {
                Util.showToast(SearchName.this, Util.internet_Connection_Error);
            }
        };
        mAsync.execute();
    }
}
