/*
 * Gson model of a route's bounds: the north-east and south-west corners, read from the northeast
 * and southwest keys as Coordination objects.
 */
package com.zaltefen.ecomdelivery.custom.googledirection.model;

import com.google.gson.annotations.SerializedName;

public class Bound {
    @SerializedName("northeast") private Coordination northeastCoordination;
    @SerializedName("southwest") private Coordination southwestCoordination;

    public Coordination getNortheastCoordination() {
        return northeastCoordination;
    }

    public Coordination getSouthwestCoordination() {
        return southwestCoordination;
    }
}
