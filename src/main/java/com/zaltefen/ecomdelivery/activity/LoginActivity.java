/*
 * Signs a delivery user in and stores their session. A login tap runs the Saripaar validator over
 * the two annotated fields, and only its success callback posts a form map through Retrofit. On a
 * "success" reply, the bearer token, profile fields, a login flag and an on/off flag are written
 * to fastSave under fixed keys, and the dashboard replaces this screen. The login button is
 * disabled while a request is in flight and re-enabled on any response or failure, and again in
 * onResume. The Firebase device token saved during setup is sent with every login.
 */
package com.zaltefen.ecomdelivery.activity;

import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.model.Login.LoginResponse;
import com.zaltefen.ecomdelivery.net.RetrofitClient;
import com.zaltefen.ecomdelivery.utils.Utility;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.pedro.library.AutoPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements Validator.ValidationListener {
    /**
     * The sequence value orders this rule relative to other sequenced rules when the validator
     * runs them.
     */
    @NotEmpty(messageResId = R.string.email_user_is_required, sequence = 1)
    @ViewById(R.id.edtEmail)
    TextInputEditText edtEmail;

    @NotEmpty(messageResId = R.string.password_is_required)
    @ViewById(R.id.edtPass)
    TextInputEditText edtPass;

    @ViewById(R.id.txtLogin)
    TextView txtLogin;

    /**
     * Created in init, which runs only after the views are bound; txtLogin depends on it being
     * set.
     */
    Validator validator;

    private CallbackManager callbackManager;
    private AccessToken accessToken;

    @AfterViews
    public void init() {

        // Asks for the permissions with request code 1, before any login is possible.
        AutoPermissions.Companion.loadAllPermissions(this, 1);

        validator = new Validator(this);
        validator.setValidationListener(this);

        callbackManager = CallbackManager.Factory.create();

        // doLogin reads this key, so the token must be stored before the first login.
        // FirebaseInstanceId.getToken returns null while no token has been generated yet, so null
        // may be stored and later sent.
        fastSave.saveString("com.zaltefen.ecomdeliverydevicetoken", FirebaseInstanceId.getInstance().getToken());

        String device_token = FirebaseInstanceId.getInstance().getToken();
        Log.d("Device_TOKEN", "======= " + device_token);
        fastSave.saveString("com.zaltefen.ecomdeliverydevicetoken", device_token);
    }


    @Click
    public void txtLogin() {
        // Runs every annotated rule, then calls back onValidationSucceeded or onValidationFailed,
        // so a login is only ever started through that listener.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        doLogin();
    }

    @Override
    protected void onResume() {
        // Re-enabling here makes the button usable whenever the screen returns to the foreground,
        // whatever state an earlier request left it in.
        super.onResume();

        //-- login button enabled
        txtLogin.setEnabled(true);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Utility.showErrors(this, errors);
    }

    /**
     * Builds the email, password, device token and device type form, posts it, and handles the
     * reply asynchronously. Without a connection it only shows a toast.
     */
    public void doLogin() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            // Blocks a second tap from sending a duplicate request while this one is pending.
            txtLogin.setEnabled(false);
            Log.d("TAG", "doLogin: " + fastSave.getString("com.zaltefen.ecomdeliverydevicetoken"));
            Map<String, String> params = new HashMap<String, String>();
            params.put("email", edtEmail.getText().toString().trim());
            params.put("password", edtPass.getText().toString().trim());
            params.put("device_token", fastSave.getString("com.zaltefen.ecomdeliverydevicetoken"));
            params.put("device_type", "android");
            // only the parameter names are logged, never the password
            Log.e("login param", params.keySet().toString());

            Call<LoginResponse> loginCall = RetrofitClient.getApiInterface().doLogin(params);
            // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
            // thread, so they can touch views directly.
            loginCall.enqueue(new retrofit2.Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                    txtLogin.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    // Only HTTP 200 reaches the body checks; any other code shows the generic
                    // server error, even if the body carries a message.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            Log.d("TAG", "onResponse: " + response.body().getMessage());

                            // Stored with its "Bearer " prefix so other screens can pass it
                            // unchanged as the authorization value, as the trip request does.
                            fastSave.saveString("com.zaltefen.ecomdeliverytoken", "Bearer " + response.body().getData().getToken());
                            fastSave.saveString("com.zaltefen.ecomdeliveryusername", response.body().getData().getUser().getName());
                            fastSave.saveString("com.zaltefen.ecomdeliveryu_email", response.body().getData().getUser().getEmail());
                            fastSave.saveBoolean("com.zaltefen.ecomdeliveryis_login", true);

                            // Concatenating with "" turns the numeric id into text, for example 42
                            // becomes "42".
                            fastSave.saveString("com.zaltefen.ecomdeliveryuserid", "" + response.body().getData().getUser().getId());
                            fastSave.saveString("com.zaltefen.ecomdeliveryphone_number", response.body().getData().getUser().getContact());

                            // Only the exact string "1" sets the flag to true; "0" or any other
                            // value stores false.
                            if (response.body().getData().getUser().getOnOff().equals("1")) {
                                fastSave.saveBoolean("com.zaltefen.ecomdeliveryon_off", true);
                            } else {
                                fastSave.saveBoolean("com.zaltefen.ecomdeliveryon_off", false);
                            }
                            Intent intent = new Intent(LoginActivity.this, DashboardActivity_.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so going back
                            // from the dashboard does not return to login.
                            finish();
                        } else {
                            // A 200 reply whose status is not "success" shows the server's own
                            // message, and nothing is stored.
                            messageUtil.showErrorToast(response.body().getMessage());
                        }

                    } else {
                        messageUtil.showMessage(getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // Network or parsing failures restore the button and dialog the same way a
                    // response does.
                    txtLogin.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.showMessage(t.getLocalizedMessage());
                }
            });
        } else {
            // No request is sent and the button was never disabled, so the user can simply retry.
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }


}
