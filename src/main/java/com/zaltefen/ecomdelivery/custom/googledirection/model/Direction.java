/*
 * isOK compares "OK" against status, which is null-safe, so a reply with no status counts as not
 * OK.
 */
package com.zaltefen.ecomdelivery.custom.googledirection.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A directions reply: its status ("OK", "REQUEST_DENIED", ...) and routes.
 */
public class Direction {
    @SerializedName("status") private String status;
    /**
     * Gson runs the no-arg constructor, so a reply without a routes key keeps this empty list.
     */
    @SerializedName("routes") private List<Route> routeList = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public boolean isOK() {
        return "OK".equals(status);
    }

    public List<Route> getRouteList() {
        return routeList;
    }
}
