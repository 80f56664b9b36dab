/*
 * Runs the privacy page's screen setup: onCreate points view-change listeners at this instance's
 * notifier, registers the screen and then sets the layout. Each setContentView call fires
 * onViewChanged, which looks up the toolbar and text views and then calls init. The nested
 * IntentBuilder_ builds the Intent that starts this class from a context or from either kind of
 * fragment, and chooses how to launch it.
 */
package com.zaltefen.ecomdelivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This subclass binds the views and calls init, which nothing in PrivacyPolicyActivity calls on
 * its own. Start this class, not the base one, or the page stays empty.
 */
public final class PrivacyPolicyActivity_
    extends PrivacyPolicyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per screen; onViewChanged fires only from the setContentView overrides below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the process-wide current one while init_ and super.onCreate run, so
        // the registration in init_ lands on it; the previous one is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // BaseActivity sets fastSave and messageUtil here, so they exist before the setContentView
        // below triggers init.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after super.onCreate, because this call binds the views and runs init.
        setContentView(R.layout.activity_privacy_policy);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies. Replacing the content rebinds all fields and
        // runs init again, which fetches the page again.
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

    public static PrivacyPolicyActivity_.IntentBuilder_ intent(Context context) {
        return new PrivacyPolicyActivity_.IntentBuilder_(context);
    }

    public static PrivacyPolicyActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PrivacyPolicyActivity_.IntentBuilder_(fragment);
    }

    public static PrivacyPolicyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PrivacyPolicyActivity_.IntentBuilder_(fragment);
    }

    /**
     * Each lookup is by id in the current layout, and an id the layout lacks leaves its field
     * null. init runs last so it sees every binding.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        imgCart = ((ImageView) hasViews.internalFindViewById(R.id.imgCart));
        txtPrivacy = ((TextView) hasViews.internalFindViewById(R.id.txtPrivacy));
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so a view of another type fails with ClassCastException at the
        // assignment in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PrivacyPolicyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PrivacyPolicyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context the Intent is built with, so the fragment
            // must already be attached.
            super(fragment.getActivity(), PrivacyPolicyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PrivacyPolicyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch route in priority order: support fragment, then framework fragment, so the
            // result goes to that fragment. Otherwise an Activity context receives it. Any other
            // context cannot get a result, so the screen is started plainly and requestCode is
            // dropped.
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
            // Returned so the caller can chain a transition on the same context.
            return new PostActivityStarter(context);
        }

    }

}
