// Stand-in for Google Play services maps: how to draw a line; only its points are kept.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> list) {
        for (LatLng point : list) {
            points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) { return this; }

    public PolylineOptions color(int color) { return this; }

    public List<LatLng> getPoints() { return points; }
}
