/*
 * Shows the About screen. Once the layout's views are bound, init sets up the shared toolbar with
 * the about-us title. It then builds an AboutPage view with left-to-right layout, a fixed
 * description, the splash logo, a connect group holding two email entries, and a store link for
 * this package. The finished view is placed inside layAbout.
 */
package com.zaltefen.ecomdelivery.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;

import mehdi.sakout.aboutpage.AboutPage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_emit)
public class AboutEmitActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.imgCart)
    ImageView imgCart;
    @ViewById(R.id.layAbout)
    RelativeLayout layAbout;

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.about_us), toolbar, txtTitle, imgBack, imgCart);

        View aboutPage = new AboutPage(this)
                .isRTL(false)

                .setDescription("The app is designed to track the order and deliver the product in a click. The functionality of the app is very simple. It gives freedom to customers to shop and purchase products or services and get them delivered on time without losing track. You will get the exact delivery time with the date. Through this app, you can order products from several sites hassle-free and get them in one package at the mentioned time.")
                .setImage(R.drawable.ic_splash_logo)
                .addGroup(getResources().getString(R.string.connect_with_us))
                .addEmail("info@shop.example", "contact@shop.example")

                .addPlayStore(getPackageName())
                .create();

        // layAbout must already be bound when this runs. The page is added as a new child each
        // time init runs, so a second call stacks a second page under the first.
        layAbout.addView(aboutPage);
    }


}
