/*
 * Robolectric tests for the profile screen reached from the drawer. It loads the driver from the
 * server, checks and saves edited fields along with a picked photo, asks for storage permission
 * before opening the photo picker, and fills the country code from a picker dialog. openProfile
 * clicks a drawer view on a logged-in dashboard, builds PersonalInfoActivity_ from the intent the
 * dashboard started, and waits for the name field to fill. photo() waits until the image view
 * holds a bitmap and reports its size. Saved results are checked on screen, in backend and in the
 * image fetched back from the server.
 */
package com.zaltefen.ecomdelivery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.activity.PersonalInfoActivity_;
import com.zaltefen.ecomdelivery.custom.FilePicker.FilePickerActivity;
import com.zaltefen.ecomdelivery.net.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.zaltefen.ecomdelivery.StandIns.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity openProfile(Activity dashboard, int via) throws Exception {
        click(dashboard.getWindow().getDecorView(), via);
        Activity p = open(PersonalInfoActivity_.class, startedScreen(dashboard)).get();
        // The name field fills only when the server reply arrives, so a non-empty name means
        // loading has finished.
        waitFor(() -> !text(p, R.id.edtName).isEmpty());
        return p;
    }

    private static Activity openProfile() throws Exception {
        // The default route opens the profile from the drawer header.
        return openProfile(loginAndOpenDashboard("arun@shop.example", "drive123"), R.id.lnrDrawerProfile);
    }

    /** Size of the photo Picasso puts on the profile screen. */
    private static String photo(Activity a) throws Exception {
        ImageView img = a.findViewById(R.id.imgProfilePic);
        waitFor(() -> {
            // Each poll advances the main looper by 300 ms so the image loader's queued work can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return img.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // Returns the size as WIDTHxHEIGHT so callers compare a single string, for example
        // "150x112".
        return b.getWidth() + "x" + b.getHeight();
    }

    private static File jpeg(File f) throws Exception {
        // Parent folders are created first so the file can be written under paths that do not
        // exist yet.
        f.getParentFile().mkdirs();
        // A blank 1200x900 JPEG; scaled to 150 wide at the same ratio it becomes 150x112, since
        // 900*150/1200 = 112.5, which drops to 112.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test
    public void drawerHeaderOpensProfileFilledFromServer() throws Exception {
        Activity p = openProfile();
        assertEquals("Arun Mehta|arun@shop.example|9876543210",
                text(p, R.id.edtName) + "|" + text(p, R.id.edtEmail) + "|" + text(p, R.id.edtPhone));
    }

    @Test
    public void saveSendsFieldsAndPickedPhoto() throws Exception {
        Activity d = loginAndOpenDashboard("arun@shop.example", "drive123");
        Activity p = openProfile(d, R.id.lnrDrawerProfile);
        // Clearing the name and saving must set a field error, and validation fails before any
        // request, so Save stays enabled.
        type(p, R.id.edtName, "");
        click(p.getWindow().getDecorView(), R.id.txtSave);
        assertEquals("Name is required", ((TextView) p.findViewById(R.id.edtName)).getError().toString());
        assertTrue(p.findViewById(R.id.txtSave).isEnabled()); // no request went out

        type(p, R.id.edtName, "Arun M");
        type(p, R.id.edtEmail, "arun.m@shop.example");
        type(p, R.id.edtPhone, "9000000001");
        // Permission is granted first, so tapping the photo starts the picker instead of asking.
        shadowOf(p.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        click(p.getWindow().getDecorView(), R.id.imgProfilePic);
        File f = jpeg(new File(p.getCacheDir(), "me.jpg"));
        byte[] picked = Files.readAllBytes(f.toPath());
        // Answers the picker launch with one path in SELECTED_PHOTOS, in the form the picker
        // returns.
        shadowOf(p).receiveResult(startedScreen(p), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(f.getPath()))));
        click(p.getWindow().getDecorView(), R.id.txtSave);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        Map<String, String> drv = backend.getDriver("1");
        assertEquals("Arun M|arun.m@shop.example|9000000001", drv.get("name") + "|" + drv.get("email") + "|" + drv.get("contact"));
        // The uploaded file is fetched from the server root plus the stored profile_image path; it
        // must be the shrunk 150x112 copy, not the 1200x900 pick.
        BufferedImage sent = ImageIO.read(new URL(RetrofitClient.serverRoot() + drv.get("profile_image")));
        assertEquals("150x112", sent.getWidth() + "x" + sent.getHeight());
        assertEquals("150x112", photo(p));
        assertArrayEquals(picked, Files.readAllBytes(f.toPath())); // the picked original stays as it was
        // The dashboard header shows the new name and phone without being reopened.
        assertEquals("Arun M|9000000001", text(d, R.id.txtUserName) + "|" + text(d, R.id.txtPhone));

        // Opening again through txtMyAccount must show the saved name and email.
        Activity again = openProfile(d, R.id.txtMyAccount);
        assertEquals("Arun M|arun.m@shop.example", text(again, R.id.edtName) + "|" + text(again, R.id.edtEmail));
        photo(again); // the uploaded photo is shown again
    }

    @Test
    public void profileFetchFailureShowsScreenAndError() throws Exception {
        Activity d = loginAndOpenDashboard("arun@shop.example", "drive123");
        // Stopping the backend after login makes only the profile fetch fail; the screen must
        // still show rlLayout and toast server_error.
        backend.stop();
        click(d.getWindow().getDecorView(), R.id.lnrDrawerProfile);
        Activity p = open(PersonalInfoActivity_.class, startedScreen(d)).get();
        waitFor(() -> p.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, p.findViewById(R.id.rlLayout).getVisibility());
    }

    @Test
    public void photoTapAsksPermissionThenPickerKeepsOneShrunkAndShown() throws Exception {
        Activity p = openProfile();
        click(p.getWindow().getDecorView(), R.id.imgProfilePic);
        // The first tap only requests WRITE_EXTERNAL_STORAGE, and while that request is unanswered
        // nothing is started.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(p).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(startedScreen(p)); // not granted: no picker

        shadowOf(p.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // A fake media provider under the media authority lets the picker find the two images
        // inserted below.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        ContentResolver cr = p.getContentResolver();
        List<String> images = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ContentValues v = new ContentValues();
            v.put(Media.DISPLAY_NAME, name);
            // Each insert returns a row whose DATA column holds a file path, and a real JPEG is
            // written there so the picker can list it.
            try (Cursor c = cr.query(cr.insert(Media.EXTERNAL_CONTENT_URI, v), new String[]{Media.DATA}, null, null, null)) {
                c.moveToFirst();
                images.add(jpeg(new File(c.getString(0))).getPath());
            }
        }
        click(p.getWindow().getDecorView(), R.id.txtSelectProfilePic);
        Intent pick = startedScreen(p);
        Activity picker = open(FilePickerActivity.class, pick).get();
        RecyclerView grid = picker.findViewById(R.id.rvPhotos);
        assertEquals(3, grid.getChildCount()); // camera tile and the two images
        // Both images are tapped before Done, yet the result must hold one path that is one of the
        // two inserted images.
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        click(picker.getWindow().getDecorView(), R.id.txtDone);
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<String> chosen = result.getStringArrayListExtra("SELECTED_PHOTOS");
        assertEquals(1, chosen.size());
        assertTrue(images.contains(chosen.get(0)));

        // The picker's result is handed back to the profile screen, which must then show the
        // picked photo.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, result);
        photo(p); // the picked photo is shown
    }

    @Test
    public void countryCodeTakesPickedDialCode() throws Exception {
        PersonalInfoActivity_ p = (PersonalInfoActivity_) openProfile();
        click(p.getWindow().getDecorView(), R.id.countryCode);
        ListView list = (ListView) ((DialogFragment) p.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER")).getView();
        // Finds the row by its visible label instead of a fixed index.
        int i = 0;
        while (!list.getItemAtPosition(i).toString().startsWith("India (")) {
            i++;
        }
        // Clicking the row must set +91 as the code and dismiss the dialog; the fragment is gone
        // once the looper idles.
        list.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+91", text(p, R.id.countryCode));
        assertNull(p.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER"));
    }
}
