/*
 * Shows the privacy policy text. After the toolbar is set up, init asks the server for the page
 * named "privacy-policy" and renders its HTML contents in txtPrivacy. Without a connection, only
 * the no-internet toast appears and no request is made.
 */
package com.zaltefen.ecomdelivery.activity;

import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.model.PrivacyPolicy;
import com.zaltefen.ecomdelivery.net.RetrofitClient;
import com.zaltefen.ecomdelivery.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_privacy_policy)
public class PrivacyPolicyActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.imgCart)
    ImageView imgCart;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.txtPrivacy)
    TextView txtPrivacy;

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.privacy_policy), toolbar, txtTitle, imgBack, imgCart);

        getPrivacyPolicy();
    }

    /**
     * Shows a progress dialog that each callback hides. A 200 reply whose status is not success
     * leaves txtPrivacy unchanged and shows no message.
     */
    public void getPrivacyPolicy() {

        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);

            RetrofitClient.getApiInterface().getPrivacyPolicy("privacy-policy").enqueue(new Callback<PrivacyPolicy>() {
                @Override
                public void onResponse(Call<PrivacyPolicy> call, Response<PrivacyPolicy> response) {
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            Log.d("TAG", "onResponse: " + response.body().getMessage());
                            // Html.fromHtml turns the returned markup into styled text, so tags
                            // are rendered rather than shown as characters.
                            txtPrivacy.setText(Html.fromHtml(response.body().getCms().getContents()));
                        }
                    } else {
                        messageUtil.showMessage(getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<PrivacyPolicy> call, Throwable t) {
                    // A network failure shows the server error message.
                    messageUtil.hideProgressDialog();
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.showMessage(getResources().getString(R.string.server_error));

                }
            });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }
}
