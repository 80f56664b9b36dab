// Stand-in for Google Play services maps: draws nothing, keeps markers, polylines and the last camera move so a run can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;

    public Marker addMarker(MarkerOptions options) {
        markers.add(new Marker(options.getPosition()));
        return markers.get(markers.size() - 1);
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(new Polyline(options.getPoints()));
        return polylines.get(polylines.size() - 1);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void animateCamera(CameraUpdate update) {
        // Only stores the move; the real map animates the camera there.
        camera = update;
    }

    /**
     * Ignored; the real map requires a location permission here.
     */
    public void setMyLocationEnabled(boolean enabled) { }

    public UiSettings getUiSettings() { return uiSettings; }

    public List<Marker> getMarkers() { return markers; }

    public List<Polyline> getPolylines() { return polylines; }

    public CameraUpdate getCamera() { return camera; }
}
