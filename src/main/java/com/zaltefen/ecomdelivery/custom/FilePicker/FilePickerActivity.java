/*
 * onCreate turns the intent extras into fields and fills paths from MediaStore queries. The inner
 * Adapter draws paths, and a tap on a tile either calls toggle, which edits selected and redraws
 * the grid, or calls openCamera. Both exits go through finishWith, which returns a path list under
 * SELECTED_PHOTOS and closes the screen.
 */
package com.zaltefen.ecomdelivery.custom.FilePicker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zaltefen.ecomdelivery.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's images, newest first, opened by {@link FilePickerBuilder}. A tap checks or
 * unchecks a tile within the max count (with a max of 1 it replaces the choice); the camera tile,
 * when enabled, takes a photo and returns it at once. "Done" returns the checked paths. Folder
 * view and select-all are carried as extras but unused: one flat grid, picked one tap at a time.
 */
public class FilePickerActivity extends AppCompatActivity {
    /**
     * Public because callers read the result list under this key.
     */
    public static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SELECTED = "SELECTED";
    static final String EXTRA_THEME = "THEME";
    static final String EXTRA_TITLE = "TITLE";
    static final String EXTRA_VIDEOS = "VIDEOS";
    static final String EXTRA_IMAGES = "IMAGES";
    static final String EXTRA_CAMERA = "CAMERA";
    static final String EXTRA_GIFS = "GIFS";
    static final String EXTRA_FOLDERS = "FOLDERS";
    static final String EXTRA_SELECT_ALL = "SELECT_ALL";
    static final String EXTRA_PLACEHOLDER = "PLACEHOLDER";
    static final String EXTRA_ORIENTATION = "ORIENTATION";
    private static final int REQUEST_CAMERA = 1;

    /** Paths shown in the grid; a null entry first is the camera tile. */
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Kept in tap order and returned as is when Done is tapped.
     */
    private ArrayList<String> selected;
    private int maxCount;
    private int placeholder;
    /**
     * Kept so onActivityResult can return the path the camera was told to write to.
     */
    private File photoFile;
    private RecyclerView.Adapter<Holder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        // setTheme runs before super.onCreate and setContentView so the inflated views use it; 0
        // means no theme was passed.
        if (in.getIntExtra(EXTRA_THEME, 0) != 0) {
            setTheme(in.getIntExtra(EXTRA_THEME, 0));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        if (in.hasExtra(EXTRA_TITLE)) {
            setTitle(in.getStringExtra(EXTRA_TITLE));
        }
        setRequestedOrientation(in.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        // Without the extra there is no practical limit.
        maxCount = in.getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        selected = new ArrayList<>();
        if (in.getStringArrayListExtra(EXTRA_SELECTED) != null) {
            selected.addAll(in.getStringArrayListExtra(EXTRA_SELECTED));
        }
        placeholder = in.getIntExtra(EXTRA_PLACEHOLDER, android.R.drawable.ic_menu_camera);
        if (in.getBooleanExtra(EXTRA_CAMERA, false)) {
            // The null entry goes in before any query results, so when enabled the camera tile is
            // position 0.
            paths.add(null);
        }
        boolean gifs = in.getBooleanExtra(EXTRA_GIFS, false);
        if (in.getBooleanExtra(EXTRA_IMAGES, true)) {
            // Images are loaded before videos, each newest first, so the grid is not one merged
            // date order.
            load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gifs);
        }
        if (in.getBooleanExtra(EXTRA_VIDEOS, false)) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gifs);
        }
        RecyclerView rvPhotos = findViewById(R.id.rvPhotos);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new Adapter();
        rvPhotos.setAdapter(adapter);
        findViewById(R.id.txtDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
    }

    private void load(Uri uri, boolean gifs) {
        // The Images column constants come from MediaStore.MediaColumns, so this projection also
        // fits the video table; column 0 is the file path and column 1 the MIME type.
        Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor adds nothing, and the grid shows only what was loaded so far.
        if (c == null) {
            return;
        }
        while (c.moveToNext()) {
            // GIFs are skipped unless the gifs extra was true.
            if (gifs || !"image/gif".equals(c.getString(1))) {
                paths.add(c.getString(0));
            }
        }
        c.close();
    }

    private void toggle(String path) {
        // A second tap on a checked path only removes it. With a max of 3 and [a, b, c] checked,
        // tapping d adds nothing; with a max of 1 and [a] checked, tapping b clears the list and
        // gives [b].
        if (!selected.remove(path)) {
            if (maxCount == 1) {
                selected.clear();
            }
            if (selected.size() < maxCount) {
                selected.add(path);
            }
        }
        // The whole grid is redrawn so every check box follows the new selection.
        adapter.notifyDataSetChanged();
    }

    /** Photo goes to the app's Pictures folder through the FileProvider "<package>.fileprovider". */
    private void openCamera() {
        // The millisecond timestamp gives each capture its own file in the app's external Pictures
        // folder.
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        // The write grant lets the camera app save into the provider URI.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the picker open with its checks intact.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            ArrayList<String> taken = new ArrayList<>();
            // Only the new photo is returned; paths checked in the grid are dropped.
            taken.add(photoFile.getAbsolutePath());
            finishWith(taken);
        }
    }

    private void finishWith(ArrayList<String> result) {
        // Done with nothing checked still returns RESULT_OK with an empty list.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECTED_PHOTOS, result));
        finish();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imgPhoto;
        final CheckBox chbSelect;

        Holder(View view) {
            super(view);
            imgPhoto = view.findViewById(R.id.imgPhoto);
            chbSelect = view.findViewById(R.id.chbSelect);
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        /**
         * Tiles are decoded at 120 dp in pixels, for example 240 at density 2, so Picasso loads
         * thumbnails rather than full images.
         */
        private final int size = (int) (120 * getResources().getDisplayMetrics().density);

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(getLayoutInflater().inflate(R.layout.item_file_picker, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final String path = paths.get(position);
            if (path == null) {
                holder.imgPhoto.setImageResource(placeholder);
                holder.chbSelect.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
            } else {
                Picasso.get().load(new File(path)).resize(size, size).centerCrop().into(holder.imgPhoto);
                holder.chbSelect.setVisibility(View.VISIBLE);
                // The check state and listener are set on every bind because holders are reused
                // for other paths.
                holder.chbSelect.setChecked(selected.contains(path));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(path);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
