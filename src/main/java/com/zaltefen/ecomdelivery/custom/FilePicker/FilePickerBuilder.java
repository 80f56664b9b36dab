/*
 * Each setter writes one extra into a private Bundle and returns the builder for chaining;
 * pickPhoto copies the bundle into the intent. Extras that are never set fall back to
 * FilePickerActivity's defaults, such as no count limit, images on, and videos and camera off.
 */
package com.zaltefen.ecomdelivery.custom.FilePicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltefen.ecomdelivery.custom.FilePicker.utils.Orientation;

import java.util.ArrayList;

/**
 * Collects the picker settings and starts {@link FilePickerActivity} with them as extras. The
 * chosen paths come back as the ArrayList&lt;String&gt; extra {@code SELECTED_PHOTOS}.
 */
public class FilePickerBuilder {
    private final Bundle extras = new Bundle();

    /**
     * Returns a fresh builder on each call, so settings never carry over between pickers.
     */
    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /**
     * A value of 1 makes each tap replace the previous choice instead of adding to it.
     */
    public FilePickerBuilder setMaxCount(int maxCount) {
        extras.putInt(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    /** These paths start checked. */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> paths) {
        extras.putStringArrayList(FilePickerActivity.EXTRA_SELECTED, paths);
        return this;
    }

    /**
     * The picker treats zero as no theme.
     */
    public FilePickerBuilder setActivityTheme(int theme) {
        extras.putInt(FilePickerActivity.EXTRA_THEME, theme);
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        extras.putString(FilePickerActivity.EXTRA_TITLE, title);
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        extras.putBoolean(FilePickerActivity.EXTRA_VIDEOS, enable);
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        extras.putBoolean(FilePickerActivity.EXTRA_IMAGES, enable);
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        extras.putBoolean(FilePickerActivity.EXTRA_CAMERA, enable);
        return this;
    }

    /**
     * Off by default, so GIF images are left out of the grid.
     */
    public FilePickerBuilder showGifs(boolean show) {
        extras.putBoolean(FilePickerActivity.EXTRA_GIFS, show);
        return this;
    }

    public FilePickerBuilder showFolderView(boolean show) {
        extras.putBoolean(FilePickerActivity.EXTRA_FOLDERS, show);
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean enable) {
        extras.putBoolean(FilePickerActivity.EXTRA_SELECT_ALL, enable);
        return this;
    }

    /**
     * Drawable for the camera tile; without it the platform camera icon is used.
     */
    public FilePickerBuilder setCameraPlaceholder(int drawable) {
        extras.putInt(FilePickerActivity.EXTRA_PLACEHOLDER, drawable);
        return this;
    }

    public FilePickerBuilder withOrientation(Orientation orientation) {
        // The value is handed to setRequestedOrientation; when unset, the orientation is
        // unspecified.
        extras.putInt(FilePickerActivity.EXTRA_ORIENTATION, orientation.value);
        return this;
    }

    public void pickPhoto(Activity activity, int requestCode) {
        // Only an Activity can start the picker here; the same requestCode comes back in its
        // onActivityResult.
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class).putExtras(extras), requestCode);
    }
}
