package com.zaltefen.ecomdelivery.utils;

import android.app.Application;

import com.zaltefen.ecomdelivery.custom.FastSave;

/**
 * Application class named in the manifest; sets up FastSave before any screen starts.
 */
public class VApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
    }
}
