/*
 * Robolectric tests for the order flow. A push for order 1001 becomes a notification, tapping it
 * opens the dashboard with an accept/reject dialog, and accepting walks the status button through
 * pickup, delivery and completion. The helpers chain as pushTapped, openDashboard and accept
 * (joined in acceptedOrder), then one step per status tap; dialog(), home() and map() look up the
 * live fragments on every call. GPS fixes are injected through the shadow LocationManager, and
 * idleFor advances the main looper to fire the 15 s upload timer. backend records order states and
 * driver coordinates, and FastSave is read directly to check what the app saved.
 */
package com.zaltefen.ecomdelivery;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.messaging.RemoteMessage;
import com.zaltefen.ecomdelivery.activity.DashboardActivity_;
import com.zaltefen.ecomdelivery.activity.LoginActivity_;
import com.zaltefen.ecomdelivery.custom.FastSave;
import com.zaltefen.ecomdelivery.fragment.HomeFragment;
import com.zaltefen.ecomdelivery.net.RetrofitClient;
import com.zaltefen.ecomdelivery.services.MyFirebaseMessagingService;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.zaltefen.ecomdelivery.StandIns.backend;
import static com.zaltefen.ecomdelivery.StandIns.click;
import static com.zaltefen.ecomdelivery.StandIns.type;
import static com.zaltefen.ecomdelivery.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final FastSave saved = FastSave.getInstance();
    /**
     * This system property names the directions base URL; directionsFailureShowsItsMessage swaps
     * it and then restores it.
     */
    private static final String DIRECTIONS = "ecomdelivery.directions.url";
    /**
     * The controller is kept so a test can pause and resume the same dashboard; dash is its
     * activity, and openDashboard sets both.
     */
    private ActivityController<DashboardActivity_> screen;
    private DashboardActivity_ dash;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // Fine-location permission and an enabled GPS provider are set before every test so the
        // dashboard can register for fixes.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        shadowOf(lm()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void pushOpensDashboardWhereAcceptSavesOrderAndShowsPickup() throws Exception {
        // The notification's content intent must target the dashboard and carry the order id as
        // the order_id extra.
        Intent tapped = pushTapped();
        assertEquals(DashboardActivity_.class.getName(), tapped.getComponent().getClassName());
        assertEquals("1001", tapped.getStringExtra("order_id"));
        openDashboard(tapped);
        assertEquals("Order #1001", ((TextView) dialog().getView().findViewById(R.id.txtOrderID)).getText().toString());
        accept();
        // The value under drop_address is the same number that callIconsDialSavedNumbers later
        // dials for the drop.
        assertEquals("9900112233", saved.getString("drop_address"));
        assertTrue(saved.getBoolean("is_order_received"));
        // order_status 1 goes with the Begin pickup label; statusButtonWalksOrderToDelivered shows
        // it returning to 0 once the order is delivered.
        assertEquals(1, saved.getInt("order_status"));
        assertEquals("Green Grocer, 12 MG Road, Bengaluru", text(R.id.txtPickUpAddress));
        assertEquals("8040001111", text(R.id.txtPickupNumber));
        // A single route polyline appears once the directions reply arrives.
        waitFor(() -> map().getPolylines().size() == 1);
        assertEquals("assigned", backend.getOrderState("1001"));
    }

    @Test
    public void rejectClosesAndSavesNothing() throws Exception {
        openDashboard(pushTapped());
        click(dialog().getView(), R.id.txtReject);
        // dialog() returns null once the dialog is dismissed and removed.
        assertNull(dialog());
        assertFalse(saved.getBoolean("is_order_received"));
        assertNull(saved.getString("order_id"));
    }

    /** Coming back to Home (from the dialer, say) must not make one Accept start the pickup twice. */
    @Test
    public void acceptAfterReturningToHomeDrawsOneRoute() throws Exception {
        openDashboard(pushTapped());
        // Pausing and resuming copies leaving Home and coming back before Accept is tapped.
        screen.pause().resume();
        accept();
        waitFor(() -> map().getPolylines().size() > 0);
        // After the first polyline appears, the test waits a little longer so that any late second
        // route would be counted.
        Thread.sleep(300);
        assertEquals(1, map().getPolylines().size());
    }

    @Test
    public void statusButtonWalksOrderToDelivered() throws Exception {
        acceptedOrder();
        // step names the label expected after the tap. Tapping Begin pickup leaves Begin delivery
        // showing with the order picked_up, and tapping that leaves Delivered showing with the
        // order out_for_delivery.
        step("Begin delivery");
        assertEquals(View.VISIBLE, dash.findViewById(R.id.layPickup).getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.layDrop).getVisibility());
        assertEquals("picked_up", backend.getOrderState("1001"));
        step("Delivered");
        assertEquals(View.GONE, dash.findViewById(R.id.layPickup).getVisibility());
        assertEquals("out_for_delivery", backend.getOrderState("1001"));
        // The last tap completes the order: the received flag clears, order_status returns to 0
        // and the server state becomes delivered.
        click(root(), R.id.txtStatus);
        waitFor(() -> !saved.getBoolean("is_order_received"));
        assertEquals("delivered", backend.getOrderState("1001"));
        assertEquals(0, saved.getInt("order_status"));
        // The main looper is advanced one second before checking that the bottom panel is hidden.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, dash.findViewById(R.id.layBottom).getVisibility());
    }

    @Test
    public void refusedStepShowsServerMessageAndKeepsStep() throws Exception {
        acceptedOrder();
        Map<String, String> shop = new HashMap<>();
        shop.put("delivery_id", "1");
        // This calls the status endpoint directly as driver 1, so the order moves on at the server
        // before the app taps, and the app's Begin pickup request is refused.
        RetrofitClient.getApiInterface().orderStatus(shop).execute(); // picked up, as the shop sees it
        click(root(), R.id.txtStatus);
        waitFor(() -> "You have no order waiting for pickup".equals(ShadowToast.getTextOfLatestToast()));
        // A refused step leaves both the saved status and the button label unchanged.
        assertEquals(1, saved.getInt("order_status"));
        assertEquals("Begin pickup", text(R.id.txtStatus));
    }

    @Test
    public void outForDeliveryMovesPinAndUploadsLastFixEvery15s() throws Exception {
        acceptedOrder();
        step("Begin delivery");
        step("Delivered");
        // Each fix must move the pin at once, while the upload waits for the next 15 s tick.
        fix(12.97, 77.6);
        assertTrue(pinAt(12.97, 77.6));
        uploadedAfter15s("12.97");
        fix(12.98, 77.61);
        assertTrue(pinAt(12.98, 77.61));
        uploadedAfter15s("12.98");
        // Longitude is uploaded as text along with latitude, so the last fix's 77.61 is stored.
        assertEquals("77.61", backend.getDriver("1").get("long"));
    }

    /** Home shown again after Settings: the Home it replaced no longer takes fixes or uploads. */
    @Test
    public void homeShownAgainKeepsOneListenerAndOneUploadCycle() throws Exception {
        acceptedOrder();
        step("Begin delivery");
        step("Delivered");
        // After Settings, back brings Home up again; only one location listener may then remain
        // registered.
        click(root(), R.id.txtSettings);
        dash.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(lm()).getLocationUpdateListeners().size());
        // The log is cleared so that only the next 15 s is counted: exactly one updateLocation:
        // line under tag TAG.
        ShadowLog.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.startsWith("updateLocation:")).count());
    }

    @Test
    public void noConnectionStopsUploadsWithToast() throws Exception {
        acceptedOrder();
        step("Begin delivery");
        step("Delivered");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept here so it can be put back after the offline tick.
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network, the next 15 s tick must toast No internet connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Even with the network back and a new fix, 30 s of ticks must upload nothing, so lat
        // stays unset at the server; uploads stay stopped after the offline toast.
        shadowOf(cm).setActiveNetworkInfo(on);
        fix(12.98, 77.61);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(backend.getDriver("1").get("lat"));
    }

    @Test
    public void routeRunsFromLastFixToPickupThenDropPoint() throws Exception {
        // This seeds a last known GPS fix at 12.97, 77.6, which assertRoute expects as the first
        // point of every route.
        shadowOf(lm()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(12.97, 77.6));
        acceptedOrder();
        // The first leg ends at the pickup point; after Begin delivery the route ends at the drop
        // point, still starting from the same fix.
        assertRoute(12.975526, 77.606949);
        step("Begin delivery");
        assertRoute(12.9784, 77.6408);
    }

    @Test
    public void directionsFailureShowsItsMessage() throws Exception {
        acceptedOrder();
        String url = System.getProperty(DIRECTIONS);
        // The directions URL is pointed at local port 1, where the request is expected to fail.
        System.setProperty(DIRECTIONS, "http://127.0.0.1:1/maps/api/directions/");
        try {
            step("Begin delivery");
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Directions request failed"));
        } finally {
            // The saved URL is put back in finally, so later tests see it even if the wait fails.
            System.setProperty(DIRECTIONS, url);
        }
        // After the failed request the map must hold no polyline.
        assertTrue(map().getPolylines().isEmpty());
    }

    @Test
    public void callIconsDialSavedNumbers() throws Exception {
        acceptedOrder();
        // The pickup icon dials the saved pickup number; after Begin delivery the drop icon uses
        // ACTION_DIAL with the drop number.
        click(root(), R.id.imgCallToPick);
        assertEquals("tel:8040001111", shadowOf(dash).getNextStartedActivity().getDataString());
        step("Begin delivery");
        click(root(), R.id.imgCallToDrop);
        Intent dial = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9900112233", dial.getDataString());
    }

    /**
     * Checks that the single polyline runs from the seeded fix 12.97, 77.6 to (lat, lng) within
     * 1e-5, that a pin sits at the end, and that the camera bounds are exactly the box spanned by
     * the two ends; for example, lat 12.9784 gives a southwest latitude of 12.97 and a northeast
     * of 12.9784.
     */
    private void assertRoute(double lat, double lng) throws Exception {
        waitFor(() -> map().getPolylines().size() == 1);
        List<LatLng> line = map().getPolylines().get(0).getPoints();
        assertEquals(12.97, line.get(0).latitude, 1e-5);
        assertEquals(77.6, line.get(0).longitude, 1e-5);
        assertEquals(lat, line.get(line.size() - 1).latitude, 1e-5);
        assertEquals(lng, line.get(line.size() - 1).longitude, 1e-5);
        assertTrue(pinAt(lat, lng));
        LatLngBounds camera = map().getCamera().bounds;
        assertEquals(new LatLng(Math.min(12.97, lat), Math.min(77.6, lng)), camera.southwest);
        assertEquals(new LatLng(Math.max(12.97, lat), Math.max(77.6, lng)), camera.northeast);
    }

    /**
     * Advances one 15 s tick and polls backend for the latitude; the sleep and idle that follow
     * let the next cycle be queued, so the next call's tick fires it.
     */
    private void uploadedAfter15s(String lat) throws Exception {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> lat.equals(backend.getDriver("1").get("lat")));
        Thread.sleep(200); // the reply schedules the next upload
        shadowOf(getMainLooper()).idle();
    }

    /**
     * LatLng equality is exact, so the marker must sit at precisely the injected coordinates.
     */
    private boolean pinAt(double lat, double lng) {
        return map().getMarkers().stream().anyMatch(m -> m.getPosition().equals(new LatLng(lat, lng)));
    }

    private void acceptedOrder() throws Exception {
        openDashboard(pushTapped());
        accept();
    }

    /**
     * Accept counts as done once the status button reads Begin pickup.
     */
    private void accept() throws Exception {
        click(dialog().getView(), R.id.txtAccept);
        waitFor(() -> "Begin pickup".equals(text(R.id.txtStatus)));
    }

    private void step(String next) throws Exception {
        click(root(), R.id.txtStatus);
        waitFor(() -> next.equals(text(R.id.txtStatus)));
    }

    private Location location(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /**
     * Injects a fix, then idles the main looper so the listeners run before the caller asserts.
     */
    private void fix(double lat, double lng) {
        shadowOf(lm()).simulateLocation(location(lat, lng));
        shadowOf(getMainLooper()).idle();
    }

    private LocationManager lm() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private View root() {
        return dash.getWindow().getDecorView();
    }

    /** Logs in, hands the shop's push for order 1001 to the service; the intent its notification opens. */
    private Intent pushTapped() throws Exception {
        Activity login = Robolectric.setupActivity(LoginActivity_.class);
        type(login, R.id.edtEmail, "arun@shop.example");
        type(login, R.id.edtPass, "drive123");
        click(login.getWindow().getDecorView(), R.id.txtLogin);
        // Login finishing its own activity shows it succeeded, and this must happen before the
        // push is delivered.
        waitFor(login::isFinishing);
        // Creates the messaging service and feeds it the assignment data backend builds for order
        // 1001, the way a push would arrive.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(backend.assignMessage("1001")).build());
        // Takes the first posted notification, checks its channel, and returns the intent saved in
        // its content PendingIntent, which is what a tap would launch.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("admin_channel", n.getChannelId());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private void openDashboard(Intent intent) {
        screen = StandIns.open(DashboardActivity_.class, intent);
        dash = screen.get();
    }

    /**
     * The accept/reject dialog is looked up by the empty tag, so this returns null once the dialog
     * is dismissed.
     */
    private DialogFragment dialog() {
        return (DialogFragment) dash.getSupportFragmentManager().findFragmentByTag("");
    }

    private HomeFragment home() {
        return (HomeFragment) dash.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * getMapAsync hands the map to a callback; idling the main looper runs that callback, so m[0]
     * is filled before it is returned.
     */
    private GoogleMap map() {
        GoogleMap[] m = new GoogleMap[1];
        ((SupportMapFragment) home().getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(g -> m[0] = g);
        shadowOf(getMainLooper()).idle();
        return m[0];
    }

    private String text(int id) {
        return ((TextView) dash.findViewById(id)).getText().toString();
    }
}
