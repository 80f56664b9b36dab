package com.zaltefen.ecomdelivery.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.custom.FastSave;
import com.zaltefen.ecomdelivery.utils.MessageUtil;

/**
 * Base of every screen. fastSave and messageUtil are set in onCreate, before the `_` subclass
 * binds its views and runs init. messageUtil is static so static helpers such as
 * DashboardActivity.updateToken can reach it; it belongs to the last screen created.
 */
public class BaseActivity extends AppCompatActivity {

    public FastSave fastSave;
    public static MessageUtil messageUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fastSave = FastSave.getInstance();
        messageUtil = new MessageUtil(this);
    }

    /**
     * Works like BaseFragment.setupToolbar; Back finishes this screen. The cart icon has no use in
     * this app and stays as the layout gives it.
     */
    public void setupToolbar(String title, Toolbar toolbar, TextView txtTitle, ImageView imgBack, ImageView imgCart) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }
}
