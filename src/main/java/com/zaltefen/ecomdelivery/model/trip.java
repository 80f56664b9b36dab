/*
 * One trip entry inside TripResponse's data list; all four fields are strings taken straight from
 * the reply, with getters only.
 */
package com.zaltefen.ecomdelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one delivered trip in the delivery-trip list.
 */
public class trip {
    @SerializedName("order_id")
    @Expose
    private String order_id;
    @SerializedName("pickup_address")
    @Expose
    private String pickup_address;
    @SerializedName("delivery_address")
    @Expose
    private String delivery_address;
    /**
     * This trip's own status, separate from the success or error status of the whole reply held in
     * SuccessResponse.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

    public String getStatus() {
        return status;
    }
}
