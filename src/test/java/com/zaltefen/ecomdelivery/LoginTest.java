/*
 * Robolectric tests for the login screen: a good login reaching the dashboard, an empty email
 * stopped on the device, and a wrong password reported by the server. Each test checks the screen
 * (texts, field errors, toasts, started activities) and also the side effects recorded in backend
 * and FastSave.
 */
package com.zaltefen.ecomdelivery;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.activity.LoginActivity_;
import com.zaltefen.ecomdelivery.custom.FastSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zaltefen.ecomdelivery.StandIns.backend;
import static com.zaltefen.ecomdelivery.StandIns.click;
import static com.zaltefen.ecomdelivery.StandIns.type;
import static com.zaltefen.ecomdelivery.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void loginOpensDashboardWithDriverNameAndPhone() throws Exception {
        // loginAndOpenDashboard runs the full login, so the header name and phone come from the
        // server's driver record.
        Activity dashboard = StandIns.loginAndOpenDashboard("arun@shop.example", "drive123");
        assertEquals("Arun Mehta", ((TextView) dashboard.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("9876543210", ((TextView) dashboard.findViewById(R.id.txtPhone)).getText().toString());
        // A successful login must save the is_login flag and send a device token, which backend
        // keeps for driver "1".
        assertTrue(FastSave.getInstance().getBoolean("com.zaltefen.ecomdeliveryis_login"));
        assertNotNull(backend.getDriver("1").get("device_token"));
    }

    @Test
    public void emptyEmailShowsRequiredMessageAndSendsNothing() throws Exception {
        Activity login = Robolectric.setupActivity(LoginActivity_.class);
        type(login, R.id.edtPass, "drive123");
        click(login.getWindow().getDecorView(), R.id.txtLogin);
        assertEquals(login.getString(R.string.email_user_is_required), ((EditText) login.findViewById(R.id.edtEmail)).getError().toString());
        // waitFor cannot prove that something never happened, so a short sleep gives any stray
        // request time to reach backend before the null checks.
        Thread.sleep(200);
        assertNull(backend.getDriver("1").get("device_token"));
        // startedScreen gives null when nothing was started, so the app must still be on the login
        // screen.
        assertNull(StandIns.startedScreen(login));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        Activity login = Robolectric.setupActivity(LoginActivity_.class);
        type(login, R.id.edtEmail, "arun@shop.example");
        type(login, R.id.edtPass, "wrong");
        click(login.getWindow().getDecorView(), R.id.txtLogin);
        // The server's own message is shown word for word, not a local string resource.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.startedScreen(login));
    }
}
