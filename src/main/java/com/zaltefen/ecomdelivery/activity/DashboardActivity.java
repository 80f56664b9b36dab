/*
 * Drives the dashboard. init shows the home fragment and handles an "assign" extra in the
 * launching intent. It also fills the drawer header from the stored name and phone, restores the
 * on/off checkbox and refreshes the auth token. Drawer clicks either swap the fragment in
 * R.id.container or open another screen, and back returns to home before leaving. Values stored in
 * fastSave link the calls: updateToken writes the token that onOff and the next updateToken send,
 * and onOff writes the flag that init reads on the next start.
 */
package com.zaltefen.ecomdelivery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.custom.CustomCircleImageView;
import com.zaltefen.ecomdelivery.custom.FastSave;
import com.zaltefen.ecomdelivery.dialogFragment.RequestAcceptOrRejectDialog;
import com.zaltefen.ecomdelivery.fragment.HomeFragment;
import com.zaltefen.ecomdelivery.fragment.SettingsFragment;
import com.zaltefen.ecomdelivery.model.OnOff.OnOffResponse;
import com.zaltefen.ecomdelivery.model.UpdateToken.UpdateTokenResponse;
import com.zaltefen.ecomdelivery.net.RetrofitClient;
import com.zaltefen.ecomdelivery.utils.Utility;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is the home screen with a navigation drawer. It keeps a fragment in R.id.container and
 * mirrors the on/off switch to the server. Several views are static so that static methods and
 * other classes can reach them. They point at the most recently resumed instance.
 */
@EActivity(R.layout.activity_dashboard)
public class DashboardActivity extends BaseActivity {
    @SuppressLint("StaticFieldLeak")
    @ViewById(R.id.txtTitle)
    public static TextView txtTitle;
    @ViewById(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    @ViewById(R.id.txtSettings)
    TextView txtSettings;
    @ViewById(R.id.searchView)
    public static AutoCompleteTextView searchView;
    @ViewById(R.id.txtUserName)
    static TextView txtUserName;
    @ViewById(R.id.txtPhone)
    static TextView txtPhone;
    @ViewById(R.id.imgProfile)
    CustomCircleImageView imgProfile;

    @ViewById(R.id.chbNotification)
    CheckBox chbNotification;
    @ViewById(R.id.lnrDrawerProfile)
    LinearLayout lnrDrawerProfile;

    @ViewById(R.id.imgCart)
    public static ImageView imgCart;

    /**
     * This is assigned in init.
     */
    Activity activity;

    @AfterViews
    public void init() {

        // This is assigned first, so code reading activity during the later steps sees this
        // instance.
        activity = this;
        // The home fragment is committed before any assign dialog is shown by getIntentData.
        setupInit();
        getIntentData();

        txtUserName.setText(fastSave.getString("com.zaltefen.ecomdeliveryusername"));
        txtPhone.setText(fastSave.getString("com.zaltefen.ecomdeliveryphone_number"));

        if (fastSave.getBoolean("com.zaltefen.ecomdeliveryon_off")) {
            chbNotification.setChecked(true);
        } else {
            chbNotification.setChecked(false);
        }

        updateToken(this);

        // The listener is attached only after the checked state has been restored above. If it
        // were attached earlier, setChecked would fire it and send the stored state back to the
        // server as a new request.
        chbNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to "1" and unchecked to "0", the two values onOff compares against.
                onOff(buttonView.isChecked() ? "1" : "0");
            }
        });
    }

    /**
     * Static so that other classes can refresh the token with any Activity. The Activity is used
     * only for the connectivity check and for error strings, and messages go through the static
     * messageUtil. The request sends the currently stored token with an empty map.
     */
    public static void updateToken(Activity activity) {
        if (Utility.checkInternetConnection(activity)) {
            HashMap<String, String> map = new HashMap<>();

            RetrofitClient.getApiInterface().updateToken(FastSave.getInstance().getString("com.zaltefen.ecomdeliverytoken"), map).enqueue(new Callback<UpdateTokenResponse>() {
                @Override
                public void onResponse(Call<UpdateTokenResponse> call, Response<UpdateTokenResponse> response) {
                    // Only HTTP 200 reads the body. Any other code, and any transport failure
                    // below, shows the generic server-error text.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            Log.d("TAG", "onResponse: " + response.body().getMessage());
                            // The saved value is the full header value. For example, a returned
                            // token "abc" is stored as "Bearer abc" and sent unchanged by later
                            // calls such as onOff.
                            FastSave.getInstance().saveString("com.zaltefen.ecomdeliverytoken", "Bearer " + response.body().getToken().toString());
                        } else {
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                    } else {
                        messageUtil.showMessage(activity.getResources().getString(R.string.server_error));
                    }

                }

                @Override
                public void onFailure(Call<UpdateTokenResponse> call, Throwable t) {
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.showMessage(activity.getResources().getString(R.string.server_error));
                }
            });
        } else {
            messageUtil.showErrorToast(activity.getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Only an extra named "type" whose value is "assign" has any effect: it opens the
     * accept-or-reject dialog and hands it the whole extras bundle. Other types, or no extras at
     * all, do nothing.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                Log.d("TAG", "getIntentData: " + bundle.toString());

                if (bundle.getString("type") != null) {
                    String type = bundle.getString("type");
                    switch (type) {
                        case "assign":
                            new RequestAcceptOrRejectDialog(this, bundle).show(getSupportFragmentManager(), "");
                            break;
                    }

                }


            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another dashboard may have bound the static views since; the one shown takes them back.
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
    }

    @Click
    public void imgMenu() {
        // Toggles the drawer on the start edge, so the same button both opens and closes it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void setupInit() {

        fragmentManager = getSupportFragmentManager();
        // The replacement is added to the back stack, but onBackPressed below handles back itself
        // and never pops that stack.
        fragmentManager.beginTransaction()
                .replace(R.id.container, new HomeFragment())
                .addToBackStack(null).commit();

    }

    @Override
    public void onBackPressed() {

        // From the home fragment, back closes the activity. From any other fragment, back replaces
        // it with a fresh HomeFragment instead of returning to the previous fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment) {
            finish();
        } else {
            fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, new HomeFragment())
                    .addToBackStack(null).commit();
        }
    }

    @Click
    public void txtSettings() {
        // Unlike the other drawer items, this one toggles the drawer instead of always closing it,
        // then shows a new SettingsFragment.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, new SettingsFragment())
                .addToBackStack(null).commit();
        txtTitle.setText(getResources().getString(R.string.settings));
    }

    @Click
    public void txtTrips() {
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, MyOrderActivity_.class));
    }

    @Click
    public void txtPrivacyPolicy() {
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, PrivacyPolicyActivity_.class));
    }

    /**
     * Both the drawer header and the my-account item open the personal info screen.
     */
    @Click
    public void lnrDrawerProfile() {
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, PersonalInfoActivity_.class));
    }


    @Click
    public void txtMyAccount() {
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, PersonalInfoActivity_.class));
    }

    @Click
    public void txt_Rate_us() {
        rateusDialog();
    }

    private void rateusDialog() {
        // The market URI needs an installed store app to handle it. When none exists,
        // startActivity throws ActivityNotFoundException and a long toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.could_not_launch), Toast.LENGTH_LONG).show();
        }
    }



    @Click
    public void txtAboutEmit() {
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, AboutEmitActivity_.class));
    }

    @Click
    public void txtSendFeedback() {
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, SendFeedbackActivity_.class));
    }

    public static void setIcon(Drawable drawable, MenuItem menuItem) {
        menuItem.setIcon(drawable);
    }

    /**
     * status is "1" or "0" from the checkbox. Only a success response updates the stored flag,
     * which becomes true just for "1". The checkbox is never changed here, so after an error or
     * failure it keeps the user's new choice while the stored flag keeps the old value.
     */
    public void onOff(final String status) {
        if (Utility.checkInternetConnection(DashboardActivity.this)) {

            RetrofitClient.getApiInterface().onOff(fastSave.getString("com.zaltefen.ecomdeliverytoken"), status).enqueue(new Callback<OnOffResponse>() {
                @Override
                public void onResponse(Call<OnOffResponse> call, Response<OnOffResponse> response) {
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {

                            if (status.equals("1")) {
                                fastSave.saveBoolean("com.zaltefen.ecomdeliveryon_off", true);
                            } else {
                                fastSave.saveBoolean("com.zaltefen.ecomdeliveryon_off", false);
                            }
                            messageUtil.showSuccessToast(response.body().getMessage());
                        } else {
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                    } else {
                        messageUtil.showMessage(getResources().getString(R.string.server_error));
                    }

                }

                @Override
                public void onFailure(Call<OnOffResponse> call, Throwable t) {
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    // Unlike updateToken, a transport failure here shows the exception's own
                    // message rather than the server-error string.
                    messageUtil.showMessage(t.getLocalizedMessage());
                }
            });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }

}
