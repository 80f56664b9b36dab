// Stand-in for Google Play services maps: a marker image (nothing is drawn, so nothing is kept).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
