// Stand-in for com.pedro.library AutoPermissions (no registry serves it): asks in one request for
// every permission the app's manifest lists that is not granted yet.
package com.pedro.library;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AutoPermissions {
    /** Kotlin-style companion, called as {@code AutoPermissions.Companion.loadAllPermissions(...)}. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** Requests the manifest's ungranted permissions; does nothing when all are granted. */
        public void loadAllPermissions(Activity activity, int requestCode) {
            String[] requested;
            try {
                requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions;
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            List<String> missing = new ArrayList<>();
            for (String p : requested == null ? new String[0] : requested) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
            }
        }
    }
}
