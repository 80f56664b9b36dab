/*
 * Tapping Send runs the Saripaar validator built in init, which checks the @NotEmpty message field
 * and calls back either onValidationSucceeded or onValidationFailed. On success the message is
 * posted through Retrofit asynchronously. The callbacks restore the button and progress dialog,
 * then report the outcome with the shared messageUtil.
 */
package com.zaltefen.ecomdelivery.activity;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.model.SuccessResponse;
import com.zaltefen.ecomdelivery.net.RetrofitClient;
import com.zaltefen.ecomdelivery.utils.Utility;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the driver's feedback message to the server, authenticated by the token saved at login.
 */
@EActivity(R.layout.activity_send_feedback)
public class SendFeedbackActivity extends BaseActivity implements Validator.ValidationListener {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.imgCart)
    ImageView imgCart;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @NotEmpty(messageResId = R.string.message_is_required)
    @ViewById(R.id.edtMessage)
    TextInputEditText edtMessage;
    @ViewById(R.id.txtSend)
    TextView txtSend;

    /**
     * Created in init, so it is set once the views are bound and before any Send tap can reach
     * txtSend.
     */
    Validator validator;

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.send_feedback), toolbar, txtTitle, imgBack, imgCart);
        // The validator is given this activity and reads the rule annotations on its fields, here
        // only edtMessage.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Click
    public void txtSend() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        sendFeedback();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Utility.showErrors(this, errors);
    }

    public void sendFeedback() {
        if (Utility.checkInternetConnection(this)) {
            // Showing the dialog and disabling Send keeps a second request from starting while one
            // is in flight; both callbacks undo these two steps.
            messageUtil.showProgressDialog(this);
            txtSend.setEnabled(false);
            Map<String, String> params = new HashMap<String, String>();
            // The text is trimmed before sending, so "  late  " goes out as "late".
            params.put("message", edtMessage.getText().toString().trim());
            // The token comes from FastSave and reads as null if it was never saved. enqueue
            // returns at once, and the callback runs later on the main thread.
            RetrofitClient.getApiInterface().sendFeedback(fastSave.getString("com.zaltefen.ecomdeliverytoken"), params).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    txtSend.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    // Only HTTP 200 reads the body; any other code, including other 2xx codes,
                    // shows the generic server error.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            // The field is cleared only when the server reports success, so a
                            // rejected message stays in place for another try.
                            edtMessage.setText("");
                            messageUtil.showSuccessToast(response.body().getMessage());
                        } else {
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                    } else {
                        messageUtil.showMessage(getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    // Reached when no response arrives or it cannot be converted; Send is enabled
                    // again so the user can retry.
                    txtSend.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.showMessage(getResources().getString(R.string.server_error));
                }
            });
        } else {
            // When offline, no dialog is shown and Send stays enabled.
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }
}
