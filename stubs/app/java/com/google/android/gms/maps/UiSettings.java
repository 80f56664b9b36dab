// Stand-in for Google Play services maps: map UI switches (ignored, nothing is drawn).
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) { }

    public void setAllGesturesEnabled(boolean enabled) { }
}
