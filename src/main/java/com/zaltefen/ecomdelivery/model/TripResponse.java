package com.zaltefen.ecomdelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for the delivery-trip reply. Gson fills data with an ArrayList, which
 * MyOrderActivity relies on.
 */
public class TripResponse extends SuccessResponse {
    @SerializedName("data")
    @Expose
    private List<trip> data = new ArrayList<>();

    public List<trip> getData() {
        return data;
    }
}
