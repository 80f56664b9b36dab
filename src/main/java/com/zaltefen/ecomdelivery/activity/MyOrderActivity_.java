/*
 * Subclass that binds MyOrderActivity to its layout and starts it. During onCreate it registers
 * itself on its own view-change notifier and inflates the layout. Each setContentView variant
 * fires that notifier, so onViewChanged looks up the list, toolbar and no-data views and then runs
 * init, which starts the trip request. The nested IntentBuilder_ launches this activity from a
 * Context, a platform Fragment or a support Fragment.
 */
package com.zaltefen.ecomdelivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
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

public final class MyOrderActivity_
    extends MyOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that init_ registers on this instance's notifier. The
        // previous one is restored after super.onCreate, so other instances are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged through the override below, which binds the fields
        // and runs init.
        setContentView(R.layout.activity_my_order);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every way of setting content re-runs the binding and init, so calling setContentView
        // again would also request the trips again.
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the layout, and each field read through it would then
        // stay null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity as the listener of the notifier that onCreate has just made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static MyOrderActivity_.IntentBuilder_ intent(Context context) {
        return new MyOrderActivity_.IntentBuilder_(context);
    }

    public static MyOrderActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyOrderActivity_.IntentBuilder_(fragment);
    }

    public static MyOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MyOrderActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must be bound before init, because setupToolbar and the response handler read
        // them.
        rvMyOrder = ((RecyclerView) hasViews.internalFindViewById(R.id.rvMyOrder));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        imgCart = ((ImageView) hasViews.internalFindViewById(R.id.imgCart));
        txtNoData = ((TextView) hasViews.internalFindViewById(R.id.txtNoData));
        // init runs last, so the toolbar setup and the trip request see fully bound views.
        init();
    }

    /**
     * Builds the launch intent for this activity. An instance is created through the static intent
     * methods and then started directly or for a result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyOrderActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyOrderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment itself is kept so a
            // result comes back to it.
            super(fragment.getActivity(), MyOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyOrderActivity_.class);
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
