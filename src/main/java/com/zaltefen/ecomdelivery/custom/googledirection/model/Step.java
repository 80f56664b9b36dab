package com.zaltefen.ecomdelivery.custom.googledirection.model;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a leg; its polyline points are in Google's encoded polyline format.
 */
public class Step {
    @SerializedName("polyline") Polyline polyline;

    static class Polyline {
        @SerializedName("points") String points;
    }
}
