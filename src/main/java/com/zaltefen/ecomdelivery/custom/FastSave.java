package com.zaltefen.ecomdelivery.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value store over one SharedPreferences file. VApp calls init before any screen
 * runs; missing keys read as null, false or 0.
 */
public class FastSave {

    private static final FastSave instance = new FastSave();
    private SharedPreferences preferences;

    public static FastSave getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.preferences = context.getSharedPreferences("com.zaltefen.ecomdelivery", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Logout: removes every saved key (token, profile and the current order).
     */
    public void clearSession() {
        preferences.edit().clear().apply();
    }
}
