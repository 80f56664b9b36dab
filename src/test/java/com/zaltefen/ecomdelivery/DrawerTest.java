/*
 * Robolectric tests that log a driver in through StandIns and then use each drawer entry by
 * clicking views found by id. Most tests click an entry on the dashboard and read the intent the
 * dashboard started. They then build that screen from the intent with StandIns.open and check its
 * views, its toasts or what backend recorded. The Settings and back-press tests stay inside the
 * dashboard and inspect whichever fragment sits in R.id.container. StandIns.start runs before
 * every test.
 */
package com.zaltefen.ecomdelivery;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.activity.AboutEmitActivity_;
import com.zaltefen.ecomdelivery.activity.DashboardActivity_;
import com.zaltefen.ecomdelivery.activity.LoginActivity_;
import com.zaltefen.ecomdelivery.activity.MyOrderActivity_;
import com.zaltefen.ecomdelivery.activity.PrivacyPolicyActivity_;
import com.zaltefen.ecomdelivery.activity.SendFeedbackActivity_;
import com.zaltefen.ecomdelivery.custom.FastSave;
import com.zaltefen.ecomdelivery.fragment.HomeFragment;
import com.zaltefen.ecomdelivery.fragment.SettingsFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zaltefen.ecomdelivery.StandIns.backend;
import static com.zaltefen.ecomdelivery.StandIns.click;
import static com.zaltefen.ecomdelivery.StandIns.startedScreen;
import static com.zaltefen.ecomdelivery.StandIns.type;
import static com.zaltefen.ecomdelivery.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's jobs: trips, privacy policy, about, feedback, rate us, settings and log out, back. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * JUnit runs this before each test, so StandIns.start comes before every login and every
     * backend call below.
     */
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /** Taps a drawer entry and opens the screen it starts. */
    private <T extends Activity> T openFromDrawer(String email, String password, int entry, Class<T> screen) throws Exception {
        // Each use logs in from scratch so the drawer exists; the tap must then start an activity
        // whose class is exactly screen, or the assertion fails before any screen is built.
        DashboardActivity_ dashboard = StandIns.loginAndOpenDashboard(email, password);
        click(dashboard.getWindow().getDecorView(), entry);
        Intent next = startedScreen(dashboard);
        // The intent carries only a component name, so class names are compared as strings.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The target screen is built from the very intent the dashboard fired, so any extras it
        // set reach the activity under test.
        return StandIns.open(screen, next).get();
    }

    @Test
    public void tripsListOneRowPerTrip() throws Exception {
        MyOrderActivity_ trips = openFromDrawer("arun@shop.example", "drive123", R.id.txtTrips, MyOrderActivity_.class);
        final RecyclerView list = trips.findViewById(R.id.rvMyOrder);
        // The adapter is set only after the trip list arrives, so the test polls first instead of
        // reading a null adapter.
        waitFor(() -> list.getAdapter() != null);
        // A RecyclerView creates child rows only after measure and layout; the 480x800 box gives
        // it room, so getChildAt(0) returns row 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row label is order_disp followed by the id as text, for example order_disp + "0907",
        // so the leading zero must survive.
        assertEquals(trips.getString(R.string.order_disp) + "0907", ((TextView) list.getChildAt(0).findViewById(R.id.txtOrderID)).getText().toString());
    }

    @Test
    public void noTripsShowsNoDataText() throws Exception {
        // This second account is expected to have no trips, so the only check is that the
        // empty-state view turns visible.
        final MyOrderActivity_ trips = openFromDrawer("bela@shop.example", "drive456", R.id.txtTrips, MyOrderActivity_.class);
        waitFor(() -> trips.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void privacyPolicyShowsThePage() throws Exception {
        final PrivacyPolicyActivity_ page = openFromDrawer("arun@shop.example", "drive123", R.id.txtPrivacyPolicy, PrivacyPolicyActivity_.class);
        // The page body comes from the server, so the test polls for its heading; the title is set
        // from a local string resource.
        waitFor(() -> ((TextView) page.findViewById(R.id.txtPrivacy)).getText().toString().startsWith("Privacy policy"));
        assertEquals(page.getString(R.string.privacy_policy), ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void privacyPolicyServerDownShowsServerError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity_.class);
        // Stopping the backend before the activity is created makes its first fetch fail, so the
        // screen must toast server_error; no login happens here.
        backend.stop();
        final PrivacyPolicyActivity_ page = StandIns.open(PrivacyPolicyActivity_.class, intent).get();
        waitFor(() -> page.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsTheAboutPage() throws Exception {
        AboutEmitActivity_ about = openFromDrawer("arun@shop.example", "drive123", R.id.txtAboutEmit, AboutEmitActivity_.class);
        ViewGroup page = about.findViewById(R.id.layAbout);
        // Both text searches append into the same list, so the total of 2 covers the
        // connect_with_us line and the contact address together.
        assertEquals(1, page.getChildCount());
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, about.getString(R.string.connect_with_us), View.FIND_VIEWS_WITH_TEXT);
        page.findViewsWithText(found, "contact@shop.example", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());
    }

    @Test
    public void feedbackIsValidatedAndSent() throws Exception {
        SendFeedbackActivity_ feedback = openFromDrawer("arun@shop.example", "drive123", R.id.txtSendFeedback, SendFeedbackActivity_.class);
        // Sending with an empty message must set the message_is_required error on the field rather
        // than send anything.
        click(feedback.getWindow().getDecorView(), R.id.txtSend);
        assertEquals(feedback.getString(R.string.message_is_required), ((EditText) feedback.findViewById(R.id.edtMessage)).getError().toString());

        type(feedback, R.id.edtMessage, "Gate code changed");
        click(feedback.getWindow().getDecorView(), R.id.txtSend);
        // The thank-you toast appears only after the server replies, hence the poll before the
        // text check.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // Exactly one feedback entry, holding the typed text, must be recorded for driver "1".
        assertEquals(Collections.singletonList("Gate code changed"), backend.getFeedback("1"));
    }

    @Test
    public void rateUsOpensTheStoreOrSaysItCannot() throws Exception {
        DashboardActivity_ dashboard = StandIns.loginAndOpenDashboard("arun@shop.example", "drive123");
        click(dashboard.getWindow().getDecorView(), R.id.txt_Rate_us);
        // Activity resolution is not yet checked, so the start is recorded, and its data must be
        // the market URI for this package.
        assertEquals("market://details?id=com.zaltefen.ecomdelivery", shadowOf(dashboard).getNextStartedActivity().getDataString());

        // With checkActivities(true) Robolectric throws when no installed activity matches the
        // intent, so the second tap must fall back to the could_not_launch toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(dashboard.getWindow().getDecorView(), R.id.txt_Rate_us);
        assertEquals(dashboard.getString(R.string.could_not_launch), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowsSavedFlagAndLogOutClearsSession() throws Exception {
        DashboardActivity_ dashboard = StandIns.loginAndOpenDashboard("arun@shop.example", "drive123");
        // The flag is saved before Settings opens, so the checkbox must pick it up when the
        // fragment builds its view.
        FastSave.getInstance().saveBoolean("com.zaltefen.ecomdeliverynotification", true);
        click(dashboard.getWindow().getDecorView(), R.id.txtSettings);
        SettingsFragment settings = (SettingsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(dashboard.getString(R.string.settings), ((TextView) dashboard.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(((CheckBox) settings.getView().findViewById(R.id.chbNotification)).isChecked());

        // Log out must clear the saved login flag, start the login screen and finish the
        // dashboard.
        click(settings.getView(), R.id.txtLogout);
        assertFalse(FastSave.getInstance().getBoolean("com.zaltefen.ecomdeliveryis_login"));
        assertEquals(LoginActivity_.class.getName(), startedScreen(dashboard).getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void settingsKeepsTickedNotificationBox() throws Exception {
        DashboardActivity_ dashboard = StandIns.loginAndOpenDashboard("arun@shop.example", "drive123");
        click(dashboard.getWindow().getDecorView(), R.id.txtSettings);
        // The box is ticked, Settings is left with back and then reopened; the tick must still
        // show afterwards.
        click(dashboard.getSupportFragmentManager().findFragmentById(R.id.container).getView(), R.id.chbNotification);
        dashboard.onBackPressed();
        click(dashboard.getWindow().getDecorView(), R.id.txtSettings);
        View settings = dashboard.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertTrue(((CheckBox) settings.findViewById(R.id.chbNotification)).isChecked());
    }

    @Test
    public void backShowsHomeThenFinishes() throws Exception {
        DashboardActivity_ dashboard = StandIns.loginAndOpenDashboard("arun@shop.example", "drive123");
        click(dashboard.getWindow().getDecorView(), R.id.txtSettings);
        // The first back press from Settings queues a swap to Home; executePendingTransactions
        // applies it so findFragmentById sees HomeFragment, and only the second back press, from
        // Home, finishes the dashboard.
        dashboard.onBackPressed();
        dashboard.getSupportFragmentManager().executePendingTransactions();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
