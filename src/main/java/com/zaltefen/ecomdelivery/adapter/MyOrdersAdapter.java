/*
 * Adapter over a caller-owned list of trip records. Each row is inflated from item_my_order, its
 * four text views are looked up once in ViewHolder, and onBindViewHolder fills them from the trip
 * at that position.
 */
package com.zaltefen.ecomdelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.model.trip;

import java.util.ArrayList;

/**
 * One row per past trip: order id, pickup and delivery address, status.
 */
public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.ViewHolder> {
    Context context;
    /**
     * The list is held by reference, so the caller must notify the adapter after changing it.
     */
    ArrayList<trip> trips;

    public MyOrdersAdapter(Context context, ArrayList<trip> trips) {
        this.context = context;
        this.trips = trips;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        trip item = trips.get(position);
        // The id is appended straight after the order_disp string with no separator added here;
        // for id 42 the text ends in "42".
        holder.txtOrderID.setText(context.getString(R.string.order_disp) + item.getOrder_id());
        holder.txtPickUpAddress.setText(item.getPickup_address());
        holder.txtDropAddress.setText(item.getDelivery_address());
        holder.txtStatus.setText(item.getStatus());
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    /**
     * Finding the views once per inflated row lets recycled rows be rebound without further
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtOrderID;
        TextView txtPickUpAddress;
        TextView txtDropAddress;
        TextView txtStatus;

        ViewHolder(View v) {
            super(v);
            txtOrderID = (TextView) v.findViewById(R.id.txtOrderID);
            txtPickUpAddress = (TextView) v.findViewById(R.id.txtPickUpAddress);
            txtDropAddress = (TextView) v.findViewById(R.id.txtDropAddress);
            txtStatus = (TextView) v.findViewById(R.id.txtStatus);
        }
    }
}
