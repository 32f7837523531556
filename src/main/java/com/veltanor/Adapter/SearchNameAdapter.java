/*
 * RecyclerView adapter listing people by name and profile picture, with a check-in button shown
 * only while their checkin value is "0". Tapping the button calls qrCodeScanApi with the row's id,
 * event id and position. A response without a "message" field counts as success: the row's checkin
 * becomes "1" and the refresh hides its button.
 */
package com.veltanor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.veltanor.Model.SearchNameModel;
import com.veltanor.R;
import com.veltanor.parser.CarShowApis;
import com.veltanor.util.GetAsyncGet;
import com.veltanor.util.Parameters;

import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchNameAdapter extends RecyclerView.Adapter<SearchNameAdapter.MyViewHolder> {
    private ArrayList<SearchNameModel> searchNameList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView profile_pic;
        public TextView name,checkin;

        public MyViewHolder(View view) {
            super(view);
            profile_pic  = view.findViewById(R.id.profile_pic);
            name  = view.findViewById(R.id.name);
            checkin  = view.findViewById(R.id.checkin);
        }
    }
    public SearchNameAdapter(Context context,ArrayList<SearchNameModel> searchNameList) {
        this.searchNameList = searchNameList;

        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_name_row, parent, false);
        return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        SearchNameModel searchNameModel = searchNameList.get(position);

        holder.name.setText(searchNameModel.getName());

        // Glide is skipped for an empty picture path, and then the row shows the default picture.
        if(!searchNameList.get(position).getProfile_pic().isEmpty()) {

            Glide.with(context).load(searchNameModel.getProfile_pic())
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .into(holder.profile_pic);

        } else {
            // Cancels any load still pending for this recycled view from an earlier row, which
            // could otherwise replace the default picture once it finished.
            Glide.clear(holder.profile_pic);
            holder.profile_pic.setImageResource(R.drawable.profile);
        }

        // Only the exact string "0" shows the button; every other value hides it.
        if (searchNameList.get(position).getCheckin().equals("0")) {
            holder.checkin.setVisibility(View.VISIBLE);
        } else {
            holder.checkin.setVisibility(View.GONE);
        }

        holder.checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed through so the callback can update
                // that row.
                qrCodeScanApi(searchNameList.get(position).getId(),searchNameList.get(position).getEvent_id(),position);

            }
        });


    }
    @Override
    public int getItemCount() {
        return searchNameList.size();
    }

    private  void qrCodeScanApi(String id, String event_id,int position) {
        // The same id and event id go into a form body and into the query string of the URL.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Parameters.QRCODE, id);
        formBuilder.add(Parameters.EVENT_ID, event_id);
        RequestBody formBody = formBuilder.build();
        String url = "";
        try {
            // Only the id is URL-encoded; event_id is appended as given. If encoding throws, url
            // stays empty and the request is still made.
            url = CarShowApis.SCAN_URL+"?qr_id="+ URLEncoder.encode(id, "UTF-8")+"&event_id="+event_id;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.e("urlll",url);
        GetAsyncGet mAsync = new GetAsyncGet(context, url, formBody) {

            @Override
            public void getValueParse(String result) {
                // A null or empty result is ignored, leaving the row unchanged with no message
                // shown.
                if (result != null && !result.equalsIgnoreCase("")) {
                    Log.d("resultttt", "=========" + result.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The server's message is shown as is and the row keeps its button, so the
                        // user can tap again.
                        if (jsonObject.has("message")) {
                           Toast.makeText(SearchNameAdapter.this.context,jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(SearchNameAdapter.this.context, "User added to event Successfully!!", Toast.LENGTH_SHORT).show();
                            // Marking the row "1" makes the rebind after notifyDataSetChanged hide
                            // the check-in button.
                            searchNameList.get(position).setCheckin("1");
                            notifyDataSetChanged();
                        }
                    } catch (JSONException  ex) {
                        ex.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void retry() {

            }
        };
        mAsync.execute();
    }

}
