package com.zaltefen.ecomdelivery.custom.FilePicker.utils;

import android.content.pm.ActivityInfo;

/**
 * Screen orientation the picker is held to, as an ActivityInfo constant.
 */
public enum Orientation {
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    public final int value;

    Orientation(int value) {
        this.value = value;
    }
}
