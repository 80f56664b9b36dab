// Stand-in for Google Play services maps: how to add a pin; only its position is kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { return this; }

    public LatLng getPosition() { return position; }
}
