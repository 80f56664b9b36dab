/*
 * Turns directions data into map shapes. decodePoly expands an encoded polyline string into LatLng
 * points, and createPolyline wraps a list of points in PolylineOptions with a density-scaled width
 * and a colour.
 */
package com.zaltefen.ecomdelivery.custom.googledirection.util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class DirectionConverter {

    /** Width is in dp, converted to px with the display density. */
    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> points, int width, int color) {
        // For example, width 5 on a screen with density 2.0 gives 10 px.
        float px = width * context.getResources().getDisplayMetrics().density;
        return new PolylineOptions().addAll(points).width(px).color(color);
    }

    /** Decodes Google's encoded polyline format: zig-zag 1e5 deltas in 5-bit chunks offset by 63. */
    public static ArrayList<LatLng> decodePoly(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        int index = 0;
        // Running latitude and longitude in units of 1e-5 degrees; each decoded number is a delta
        // added to the previous point.
        int[] value = new int[2];
        while (index < encoded.length()) {
            for (int k = 0; k < 2; k++) {
                int shift = 0, result = 0, b;
                // Chunks come lowest bits first and shift grows by 5 per chunk; a chunk of 0x20 or
                // more means another chunk follows.
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Zig-zag decoding: an odd result is negative. For example, result 3 gives ~1 = -2
                // and result 4 gives 2.
                value[k] += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // Divides by 1e5 to get back degrees, so 3850000 becomes 38.5.
            points.add(new LatLng(value[0] / 1e5, value[1] / 1e5));
        }
        return points;
    }
}
