/*
 * Robolectric tests that drive the dashboard activity through in-process test helpers: a backend
 * that keeps driver records, plus calls to open activities, click views and poll until a condition
 * holds. They check what the user sees (toasts, checkbox, title, fragment) together with values
 * saved in FastSave and the backend's records. Network results arrive asynchronously, so
 * assertions that follow a request wait for a sign of the reply first.
 */
package com.zaltefen.ecomdelivery;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.activity.DashboardActivity_;
import com.zaltefen.ecomdelivery.custom.FastSave;
import com.zaltefen.ecomdelivery.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.zaltefen.ecomdelivery.StandIns.backend;
import static com.zaltefen.ecomdelivery.StandIns.click;
import static com.zaltefen.ecomdelivery.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the dashboard opening after login, and the drawer's online switch. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        // Starts the helpers before each test; login and the backend checks below go through them.
        StandIns.start();
    }

    @Test
    public void dashboardRefreshesTokenAndShowsSavedStateAndHome() throws Exception {
        // The checkbox assertion below expects this account to be online once logged in.
        DashboardActivity_ dashboard = StandIns.loginAndOpenDashboard("bela@shop.example", "drive456");
        // The token refresh runs asynchronously; waiting for its log line ensures the token read
        // below is the refreshed one.
        waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("onResponse: Token refreshed")));
        // The saved token carries the "Bearer " prefix, although the refresh reply sends the token
        // without it.
        assertTrue(FastSave.getInstance().getString("com.zaltefen.ecomdeliverytoken").startsWith("Bearer "));
        assertTrue(((CheckBox) dashboard.findViewById(R.id.chbNotification)).isChecked());
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // No toast means neither opening nor the refresh reported an error.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void dashboardWithoutConnectionShowsNoInternet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the connectivity check fails, so no request is made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StandIns.open(DashboardActivity_.class, new Intent(app, DashboardActivity_.class));
        // The toast is checked with no wait, because it appears while the activity opens.
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineSwitchSavesStateOnlyWhenServerAgrees() throws Exception {
        DashboardActivity_ dashboard = StandIns.loginAndOpenDashboard("arun@shop.example", "drive123");
        // The click sends the online request, and the toast marks that the reply has arrived.
        dashboard.findViewById(R.id.chbNotification).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You are online now", ShadowToast.getTextOfLatestToast());
        // The backend record and the saved flag now both say online.
        assertEquals("1", backend.getDriver("1").get("on_off"));
        assertTrue(FastSave.getInstance().getBoolean("com.zaltefen.ecomdeliveryon_off"));

        // A session the server no longer knows is refused: the saved state stays.
        FastSave.getInstance().saveString("com.zaltefen.ecomdeliverytoken", "Bearer expired");
        // Reset so that the waitFor below sees only the toast from the second click.
        ShadowToast.reset();
        dashboard.findViewById(R.id.chbNotification).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A refused request shows the generic server error.
        assertEquals(dashboard.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertEquals("1", backend.getDriver("1").get("on_off"));
        assertTrue(FastSave.getInstance().getBoolean("com.zaltefen.ecomdeliveryon_off"));
        // The checkbox keeps the second click's state, while the refusal left both the backend and
        // the saved flag at online.
        assertFalse(((CheckBox) dashboard.findViewById(R.id.chbNotification)).isChecked());
    }

    /** A second dashboard (from a push, say) closing leaves the first one's drawer and title its own. */
    @Test
    public void firstDashboardWorksAgainAfterSecondCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity_.class);
        // The first dashboard is paused and stopped, as when another activity covers it.
        ActivityController<DashboardActivity_> first = StandIns.open(DashboardActivity_.class, intent).pause().stop();
        ActivityController<DashboardActivity_> second = StandIns.open(DashboardActivity_.class, intent);
        // Back closes the second dashboard before the controller destroys it.
        second.get().onBackPressed();
        second.pause().stop().destroy();
        // Returns the first dashboard to the foreground; the checks below must reach its own
        // views.
        first.restart().resume();
        DashboardActivity_ dashboard = first.get();
        View screen = dashboard.getWindow().getDecorView();
        // An array so the anonymous listener can write to it. It starts idle, so a drawer that
        // never moves fails the assertion.
        final int[] drawer = {DrawerLayout.STATE_IDLE};
        ((DrawerLayout) dashboard.findViewById(R.id.drawerLayout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawer[0] = newState;
            }
        });
        // Tapping the menu icon must set this dashboard's own drawer in motion.
        click(screen, R.id.imgMenu);
        assertEquals(DrawerLayout.STATE_SETTLING, drawer[0]); // this dashboard's drawer slides open
        // The drawer's settings entry must change this dashboard's own title.
        click(screen, R.id.txtSettings);
        assertEquals(dashboard.getString(R.string.settings), ((TextView) dashboard.findViewById(R.id.txtTitle)).getText().toString());
    }
}
