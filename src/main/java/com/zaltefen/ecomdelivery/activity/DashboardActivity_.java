/*
 * Subclass of DashboardActivity that binds its views, wires its click handlers and lets callers
 * start it. onCreate makes its own notifier current while registering as a listener, restores the
 * old notifier, then inflates the layout. Each setContentView call fires the notifier, which calls
 * onViewChanged. That method binds the fields, attaches a click listener to each handled view it
 * finds, and finally runs init. IntentBuilder_ builds the launch Intent from a Context or from
 * either kind of Fragment.
 */
package com.zaltefen.ecomdelivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.custom.CustomCircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardActivity_
    extends DashboardActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ has to reach this instance's notifier, so that notifier is
        // made current around it. The previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated only after super.onCreate. Any base-class setup therefore runs
        // while every view field is still null.
        setContentView(R.layout.activity_dashboard);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change notifies again, so another setContentView call would rebind the
        // fields, attach fresh listeners and rerun init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DashboardActivity_.IntentBuilder_ intent(Context context) {
        return new DashboardActivity_.IntentBuilder_(context);
    }

    public static DashboardActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DashboardActivity_.IntentBuilder_(fragment);
    }

    public static DashboardActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new DashboardActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The static fields assigned here belong to the class. Each new instance overwrites the
        // values left by the previous one, and DashboardActivity.onResume takes them back.
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawerLayout));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        txtSettings = ((TextView) hasViews.internalFindViewById(R.id.txtSettings));
        imgCart = ((ImageView) hasViews.internalFindViewById(R.id.imgCart));
        searchView = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.searchView));
        txtUserName = ((TextView) hasViews.internalFindViewById(R.id.txtUserName));
        txtPhone = ((TextView) hasViews.internalFindViewById(R.id.txtPhone));
        imgProfile = ((CustomCircleImageView) hasViews.internalFindViewById(R.id.imgProfile));
        chbNotification = ((CheckBox) hasViews.internalFindViewById(R.id.chbNotification));
        lnrDrawerProfile = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrDrawerProfile));
        // Views that are only clicked and never stored are looked up into locals. txtSettings and
        // lnrDrawerProfile already have fields and reuse them below.
        View view_imgMenu = hasViews.internalFindViewById(R.id.imgMenu);
        View view_txtTrips = hasViews.internalFindViewById(R.id.txtTrips);
        View view_txtPrivacyPolicy = hasViews.internalFindViewById(R.id.txtPrivacyPolicy);
        View view_txtMyAccount = hasViews.internalFindViewById(R.id.txtMyAccount);
        View view_txt_Rate_us = hasViews.internalFindViewById(R.id.txt_Rate_us);
        View view_txtAboutEmit = hasViews.internalFindViewById(R.id.txtAboutEmit);
        View view_txtSendFeedback = hasViews.internalFindViewById(R.id.txtSendFeedback);
        // Each listener is attached only when its view exists, so a layout that lacks one of these
        // ids simply has no such action.
        if (view_imgMenu!= null) {
            view_imgMenu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Inside the anonymous listener, DashboardActivity_.this refers to the
                    // activity. Each listener calls the method with the same name in
                    // DashboardActivity.
                    DashboardActivity_.this.imgMenu();
                }

            }
            );
        }
        if (txtSettings!= null) {
            txtSettings.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.txtSettings();
                }

            }
            );
        }
        if (view_txtTrips!= null) {
            view_txtTrips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.txtTrips();
                }

            }
            );
        }
        if (view_txtPrivacyPolicy!= null) {
            view_txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.txtPrivacyPolicy();
                }

            }
            );
        }
        if (lnrDrawerProfile!= null) {
            lnrDrawerProfile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.lnrDrawerProfile();
                }

            }
            );
        }
        if (view_txtMyAccount!= null) {
            view_txtMyAccount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.txtMyAccount();
                }

            }
            );
        }
        if (view_txt_Rate_us!= null) {
            view_txt_Rate_us.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.txt_Rate_us();
                }

            }
            );
        }
        if (view_txtAboutEmit!= null) {
            view_txtAboutEmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.txtAboutEmit();
                }

            }
            );
        }
        if (view_txtSendFeedback!= null) {
            view_txtSendFeedback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.txtSendFeedback();
                }

            }
            );
        }
        // init runs only after every field and listener is set, because it reads the static header
        // views and the checkbox.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A wrong view type fails at the caller's cast in onViewChanged,
        // and an id absent from the layout returns null.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DashboardActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DashboardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DashboardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DashboardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: a support fragment, then a platform fragment,
            // then an Activity context. A non-Activity context starts the screen without a result,
            // so requestCode is unused in that case.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The launching context is returned wrapped, so callers can chain further calls after
            // the start.
            return new PostActivityStarter(context);
        }

    }

}
