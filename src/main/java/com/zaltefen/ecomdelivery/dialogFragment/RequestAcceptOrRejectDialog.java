/*
 * Builds the view from the argument Bundle, showing the order id, vendor and pickup address,
 * pickup number, customer and drop address, and drop number. Both buttons end in dismiss. Only
 * accept writes anything: it first copies the order into FastSave, then sets the flags, and only
 * then broadcasts.
 */
package com.zaltefen.ecomdelivery.dialogFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.custom.FastSave;

/**
 * Offers an assigned order, from the push extras in bundle, to the driver. Accept saves the order
 * under the keys HomeFragment reads and sends "order_START", which makes HomeFragment post the
 * pickup. Reject only closes the dialog.
 */
public class RequestAcceptOrRejectDialog extends DialogFragment {

    /**
     * Copied to FastSave under the same names on accept. vendor_name and user_name are only
     * displayed, and drop_number is saved separately below.
     */
    private static final String[] ORDER_KEYS = {"order_id", "product_id", "user_id", "pickup_address",
            "pickup_address_lat", "pickup_address_lan", "pickup_number", "delivery_address",
            "delivery_address_lat", "delivery_address_lan"};

    /**
     * The framework needs a no-arg constructor to recreate the fragment, and it restores the
     * arguments afterwards.
     */
    public RequestAcceptOrRejectDialog() {
    }

    /**
     * The order travels as the fragment's arguments, so the dialog survives being recreated.
     */
    public RequestAcceptOrRejectDialog(Activity activity, Bundle bundle) {
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so that the click handlers below can capture the Bundle.
        final Bundle order = getArguments();
        View v = inflater.inflate(R.layout.dialog_request_accept_reject, container, false);
        ((TextView) v.findViewById(R.id.txtOrderID)).setText(getString(R.string.order_disp) + order.getString("order_id"));
        ((TextView) v.findViewById(R.id.txtPickUpAddress)).setText(order.getString("vendor_name") + "\n" + order.getString("pickup_address"));
        ((TextView) v.findViewById(R.id.txtPickupNumber)).setText(order.getString("pickup_number"));
        ((TextView) v.findViewById(R.id.txtDropAddress)).setText(order.getString("user_name") + "\n" + order.getString("delivery_address"));
        ((TextView) v.findViewById(R.id.txtDropNumber)).setText(order.getString("drop_number"));
        v.findViewById(R.id.txtAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FastSave fastSave = FastSave.getInstance();
                for (String key : ORDER_KEYS) {
                    // Bundle.getString returns null for an absent key, and that null is what is
                    // passed on to saveString.
                    fastSave.saveString(key, order.getString(key));
                }
                // Every reader takes the drop number from drop_address.
                fastSave.saveString("drop_address", order.getString("drop_number"));
                // The received flag and a starting status of 0 are saved before the broadcast, so
                // whatever handles order_START finds them in place.
                fastSave.saveBoolean("is_order_received", true);
                fastSave.saveInt("order_status", 0);
                // Sent only after every save is done. LocalBroadcastManager delivers it within
                // this app only.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("order_START"));
                dismiss();
            }
        });
        v.findViewById(R.id.txtReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved or broadcast, so the offer leaves no state behind.
                dismiss();
            }
        });
        return v;
    }
}
