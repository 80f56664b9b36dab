/*
 * Gson model of one leg, holding its steps; getDirectionPoint joins the decoded polylines of all
 * steps into one list ready to draw.
 */
package com.zaltefen.ecomdelivery.custom.googledirection.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.zaltefen.ecomdelivery.custom.googledirection.util.DirectionConverter;

import java.util.ArrayList;
import java.util.List;

public class Leg {
    @SerializedName("steps") private List<Step> stepList = new ArrayList<>();

    /**
     * The decoded points of every step's polyline, in order.
     */
    public ArrayList<LatLng> getDirectionPoint() {
        // A new list is built on each call; a leg without steps returns an empty list.
        ArrayList<LatLng> points = new ArrayList<>();
        for (Step step : stepList) {
            points.addAll(DirectionConverter.decodePoly(step.polyline.points));
        }
        return points;
    }
}
