/*
 * RecyclerView adapter that shows events with an image, location, name and date, and opens a
 * screen chosen by the stored user type when a row is tapped. The constructor keeps a copy of the
 * list as it was at construction, and filter rebuilds the displayed list from that copy. Because
 * the displayed list is the caller's own list object, filtering also changes the list the caller
 * holds.
 */
package com.veltanor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.veltanor.Activity.Employee_QRcode_Activity;
import com.veltanor.Activity.EventDetail;
import com.veltanor.Model.EventModel;
import com.veltanor.R;
import com.veltanor.util.SavePref;

import java.util.ArrayList;
import java.util.Locale;

public class EventAdapter  extends RecyclerView.Adapter<EventAdapter.MyViewHolder> {

    /**
     * Snapshot taken in the constructor and used by filter as its source; items added to the
     * caller's list later are not in it.
     */
    private ArrayList<EventModel> search_list = new ArrayList<EventModel>();
    private ArrayList<EventModel> eventList ;
    private Context context;
    SavePref savePref;
    public EventAdapter(Context context, ArrayList<EventModel> eventList_new) {
        // Holds the caller's list object itself, not a copy, so the clear and add calls in filter
        // act on it.
        this.eventList = eventList_new;
        this.context = context;
        search_list.addAll(eventList);
        savePref = new SavePref(context);
    }




    @Override
    public EventAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View itemView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_row, parent, false);

        return new EventAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(EventAdapter.MyViewHolder holder, int position) {
        // A timestamp signature gives each bind a new cache key, so Glide fetches the image again
        // on every bind instead of reusing its cache.
        Glide.with(context).load(eventList.get(position).getEvent_image())
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(holder.image_view);

        holder.location_text.setText(eventList.get(position).getLocation());
        holder.event_place.setText(eventList.get(position).getEvent_name());
        holder.event_date.setText(eventList.get(position).getDate());

        // The tag is read back only in the user type "2" branch; the other branch uses the
        // captured position parameter.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User type "2" opens the QR code screen with only the event id; any other stored
                // type opens EventDetail with every event field.
                if(savePref.getUserType().equals("2")){

                    int position=(Integer)v.getTag();

                    Intent intent = new Intent(context,Employee_QRcode_Activity.class);
                    intent.putExtra("event_id",eventList.get(position).getEvent_id());
                    context.startActivity(intent);

                }
                else {

                    Intent intent = new Intent(context,EventDetail.class);
                    intent.putExtra("location",eventList.get(position).getLocation());
                    intent.putExtra("eventname",eventList.get(position).getEvent_name());
                    intent.putExtra("date",eventList.get(position).getDate());
                    intent.putExtra("image",eventList.get(position).getEvent_image());
                    intent.putExtra("event_id",eventList.get(position).getEvent_id());
                    intent.putExtra("description",eventList.get(position).getDescription());
                    intent.putExtra("title",eventList.get(position).getEvent_title());
                    context.startActivity(intent);

                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return eventList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public ImageView image_view;
        public TextView location_text,event_place,event_date;

        public MyViewHolder(View view) {
            super(view);
            image_view  = view.findViewById(R.id.carview);
            location_text  = view.findViewById(R.id.location_text);
            event_place  = view.findViewById(R.id.event_place);
            event_date = view.findViewById(R.id.event_date);

        }
    }

    // Filters the events by name
    public void filter(String charText) {
        // Both the query and each name are lowercased, so the match ignores case: "car" matches
        // "Classic CAR Meet". An empty query restores the whole snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        eventList.clear();
        Log.e("charText",charText.toLowerCase()+"///"+charText.length());
        if (charText.length() == 0) {
            eventList.addAll(search_list);
        }
        else
        {
            for (EventModel eventModel : search_list)
            {

                Log.e("nameee_outsidee",eventModel.getEvent_name().toLowerCase());
                if (eventModel.getEvent_name().toLowerCase().contains(charText))
                {
                    eventList.add(eventModel);
                }
            }
        }
        // Redraws every row, because the list may have shrunk or grown by any number of items.
        notifyDataSetChanged();
    }
}
