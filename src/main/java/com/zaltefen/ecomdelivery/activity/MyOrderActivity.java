/*
 * Lists the signed-in user's delivery trips. After the views are bound, it sets up the toolbar and
 * requests the trips using the bearer token saved at login. A non-empty list fills the
 * RecyclerView through MyOrdersAdapter. An empty list or a non-success status shows the no-data
 * text, while other HTTP codes and request failures show the server error message.
 */
package com.zaltefen.ecomdelivery.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.adapter.MyOrdersAdapter;
import com.zaltefen.ecomdelivery.model.TripResponse;
import com.zaltefen.ecomdelivery.net.RetrofitClient;
import com.zaltefen.ecomdelivery.utils.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EActivity(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActivity {

    /**
     * Created only once a non-empty trip list arrives; it stays null otherwise.
     */
    MyOrdersAdapter myOrdersAdapter;

    @ViewById(R.id.rvMyOrder)
    RecyclerView rvMyOrder;

    @ViewById(R.id.txtNoData)
    TextView txtNoData;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.txtTitle)
    TextView txtTitle;

    @ViewById(R.id.imgBack)
    ImageView imgBack;

    @ViewById(R.id.imgCart)
    ImageView imgCart;

    @AfterViews
    public void init() {

        // The toolbar is set up before the request, so the title and buttons appear while the list
        // is loading.
        setupToolbar(getResources().getString(R.string.my_orders), toolbar, txtTitle, imgBack, imgCart);
        getMyOrderList();
    }

    /**
     * Loads the trips once per init. There is no refresh, so the list reflects the state at the
     * time the screen opened.
     */
    private void getMyOrderList() {

        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);

            // The stored value already carries the "Bearer " prefix, so it is passed through
            // unchanged.
            Call<TripResponse> tripResponseCall = RetrofitClient.getApiInterface().deliveryTrip(fastSave.getString("com.zaltefen.ecomdeliverytoken"));
            tripResponseCall.enqueue(new retrofit2.Callback<TripResponse>() {
                @Override
                public void onResponse(Call<TripResponse> call, Response<TripResponse> response) {
                    messageUtil.hideProgressDialog();

                    // Logs the whole reply as JSON. A null body on non-200 codes is written as
                    // "null".
                    Log.d("TAG", "onResponse: " + new Gson().toJson(response.body()));

                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            // With zero trips the RecyclerView is left without an adapter, and
                            // only the no-data text is visible.
                            if (response.body().getData().size() > 0) {
                                myOrdersAdapter = new MyOrdersAdapter(MyOrderActivity.this, (ArrayList) response.body().getData());
                                // The layout manager is attached together with the adapter, so the
                                // list stays empty until data arrives.
                                rvMyOrder.setLayoutManager(new LinearLayoutManager(MyOrderActivity.this));
                                rvMyOrder.setAdapter(myOrdersAdapter);
                            } else {
                                txtNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A 200 reply with a non-success status is treated the same as an
                            // empty list rather than as an error.
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Only HTTP 200 is inspected; any other code shows the server error and
                        // leaves the no-data text hidden.
                        messageUtil.showMessage(getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<TripResponse> call, Throwable t) {
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    // Failures show the same server error text instead of the exception message
                    // that the login screen shows.
                    messageUtil.showMessage(getResources().getString(R.string.server_error));
                }
            });

        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }
}
