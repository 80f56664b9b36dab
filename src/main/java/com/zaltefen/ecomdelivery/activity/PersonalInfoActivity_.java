/*
 * A final subclass of PersonalInfoActivity that binds its views and click handlers and lets
 * callers start it. onCreate registers this object with its own OnViewChangedNotifier. Every
 * setContentView variant then fires onViewChanged, which fills the view fields, attaches the
 * clicks and finally calls init. The static intent methods return an IntentBuilder_ for a Context,
 * a framework Fragment or a support Fragment, and startForResult launches through whichever one
 * was given.
 */
package com.zaltefen.ecomdelivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalInfoActivity_
    extends PersonalInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the listener registration in init_ land on
        // onViewChangedNotifier_. The previous notifier is put back once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is put back still works, because the overridden
        // setContentView calls onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_personal_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static PersonalInfoActivity_.IntentBuilder_ intent(Context context) {
        return new PersonalInfoActivity_.IntentBuilder_(context);
    }

    public static PersonalInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PersonalInfoActivity_.IntentBuilder_(fragment);
    }

    public static PersonalInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonalInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is filled before any listener or init runs, so init can use them. An id
        // missing from the layout leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        imgCart = ((ImageView) hasViews.internalFindViewById(R.id.imgCart));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        rlLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlLayout));
        countryCode = ((EditText) hasViews.internalFindViewById(R.id.countryCode));
        imgProfilePic = ((ImageView) hasViews.internalFindViewById(R.id.imgProfilePic));
        edtName = ((TextInputEditText) hasViews.internalFindViewById(R.id.edtName));
        edtEmail = ((TextInputEditText) hasViews.internalFindViewById(R.id.edtEmail));
        edtPhone = ((TextInputEditText) hasViews.internalFindViewById(R.id.edtPhone));
        txtSave = ((TextView) hasViews.internalFindViewById(R.id.txtSave));
        // These two views have no field, so they are looked up only to attach clicks.
        View view_txtChangePass = hasViews.internalFindViewById(R.id.txtChangePass);
        View view_txtSelectProfilePic = hasViews.internalFindViewById(R.id.txtSelectProfilePic);
        // A listener is attached only when the view exists in the layout.
        if (view_txtChangePass!= null) {
            view_txtChangePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtChangePass();
                }
            });
        }
        if (imgProfilePic!= null) {
            imgProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgProfilePic();
                }
            });
        }
        if (view_txtSelectProfilePic!= null) {
            view_txtSelectProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtSelectProfilePic();
                }
            });
        }
        if (txtSave!= null) {
            txtSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtSave();
                }
            });
        }
        // init is called last, after every field and click handler is in place.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonalInfoActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; startForResult checks
         * them in order.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonalInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment call takes no options bundle, so lastOptions is not passed on
            // this path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so it gets a
                        // plain startActivity and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
