// Stand-in for Google Play services maps: a pin on the map, only its position kept.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;

    public Marker(LatLng position) { this.position = position; }

    public void setPosition(LatLng position) { this.position = position; }

    public LatLng getPosition() { return position; }
}
