// Stand-in for Google Play services maps: builds camera moves; bounds aim at their centre.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    /** The zoom roughly fits the larger span; padding is ignored. */
    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) {
        double span = Math.max(b.northeast.latitude - b.southwest.latitude, b.northeast.longitude - b.southwest.longitude);
        return new CameraUpdate(b.getCenter(), (float) Math.min(21, Math.log(360 / Math.max(span, 1e-6)) / Math.log(2)));
    }
}
