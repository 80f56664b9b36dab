/*
 * Gson model of one route: its bounds and legs. legList has no initialiser, so it is null when the
 * reply has no legs key.
 */
package com.zaltefen.ecomdelivery.custom.googledirection.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route {
    @SerializedName("bounds") private Bound bound;
    @SerializedName("legs") private List<Leg> legList;

    public Bound getBound() {
        return bound;
    }

    public List<Leg> getLegList() {
        return legList;
    }
}
