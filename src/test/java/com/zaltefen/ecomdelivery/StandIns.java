package com.zaltefen.ecomdelivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.squareup.picasso.PicassoProvider;
import com.zaltefen.ecomdelivery.activity.DashboardActivity_;
import com.zaltefen.ecomdelivery.activity.LoginActivity_;
import com.zaltefen.ecomdelivery.stubs.DirectionsService;
import com.zaltefen.ecomdelivery.stubs.ShopBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests: the backend and directions stand-ins on 127.0.0.1 (the
 * backend restarted from its seed for every test, on the same port), the settings that point the
 * app at them, Picasso's provider, and waiting for replies the way the main looper gets them.
 */
public final class StandIns {
    public static ShopBackend backend;
    static DirectionsService directions;

    public static void start() throws Exception {
        if (backend == null) {
            backend = ShopBackend.start(0);
            directions = DirectionsService.start(0);
            System.setProperty("ecomdelivery.api.url", "http://127.0.0.1:" + backend.getPort() + "/api/");
            System.setProperty("ecomdelivery.directions.url", "http://127.0.0.1:" + directions.getPort() + "/maps/api/directions/");
        } else {
            int port = backend.getPort();
            backend.stop();
            backend = ShopBackend.start(port);
        }
        // A device runs one app at a time: screens left open by earlier tests must not receive
        // this test's local broadcasts, so the process-wide broadcast manager starts afresh.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class, RuntimeEnvironment.getApplication().getPackageName() + ".com.squareup.picasso");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Logs in through the login screen as a user does and opens the dashboard it starts. */
    public static DashboardActivity_ loginAndOpenDashboard(String email, String password) throws Exception {
        final Activity login = Robolectric.setupActivity(LoginActivity_.class);
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPass, password);
        login.findViewById(R.id.txtLogin).performClick();
        waitFor(() -> login.isFinishing());
        Intent next = startedScreen(login);
        assertEquals(DashboardActivity_.class.getName(), next.getComponent().getClassName());
        return open(DashboardActivity_.class, next).get();
    }

    /** The next screen the activity started, past the permission request it may have made. */
    public static Intent startedScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static void type(Activity activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
