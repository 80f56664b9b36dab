/*
 * Subclass that binds LoginActivity to its layout and starts it. During onCreate it registers
 * itself on its own view-change notifier, then inflates the layout. Each setContentView variant
 * fires that notifier, which calls onViewChanged to look up the three views, attach the login
 * click handler and finally run init. The nested IntentBuilder_ launches this activity from a
 * Context, a platform Fragment or a support Fragment.
 */
package com.zaltefen.ecomdelivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration in init_ attaches to this
        // instance's notifier. The previous one is restored right after super.onCreate, so other
        // instances are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating through the overridden setContentView triggers onViewChanged, which binds the
        // fields and calls init.
        setContentView(R.layout.activity_login);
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

    /**
     * onViewChanged uses this for every lookup. It returns null when the id is not in the layout,
     * and the cast is unchecked.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity as the listener of whatever notifier is current, which onCreate has
        // just set to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must be bound before init runs, because init, onResume and doLogin all read
        // them.
        edtEmail = ((TextInputEditText) hasViews.internalFindViewById(R.id.edtEmail));
        edtPass = ((TextInputEditText) hasViews.internalFindViewById(R.id.edtPass));
        txtLogin = ((TextView) hasViews.internalFindViewById(R.id.txtLogin));
        View view_txtLogin = hasViews.internalFindViewById(R.id.txtLogin);
        // If the layout has no txtLogin view, no click handler is attached and the login button
        // does nothing.
        if (view_txtLogin!= null) {
            view_txtLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Routes every click to txtLogin, which starts validation.
                    txtLogin();
                }

            }
            );
        }
        // init runs last, so the validator and the rest of setup see fully bound, annotated
        // fields.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * The fragment's activity supplies the context, and the fragment itself is kept so a
         * result comes back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks a support fragment first, then a platform fragment, then an Activity context.
            // Any other context is started without waiting for a result, since only an Activity
            // can receive one.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Wraps the context so the caller can chain transition settings after the launch.
            return new PostActivityStarter(context);
        }

    }

}
