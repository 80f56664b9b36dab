/*
 * Settings screen that sets the dashboard's shared title and offers a logout action and a
 * notification preference toggle. onCreateView inflates the layout and passes it to init, which
 * wires both controls. Logout clears the stored session, opens the login screen and finishes the
 * task's activities, so back navigation cannot return to them. The fastSave and messageUtil fields
 * here hide the same-named fields of BaseFragment, so this class reads and writes only its own
 * copies.
 */
package com.zaltefen.ecomdelivery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.activity.DashboardActivity;
import com.zaltefen.ecomdelivery.activity.LoginActivity_;
import com.zaltefen.ecomdelivery.custom.FastSave;
import com.zaltefen.ecomdelivery.utils.MessageUtil;

public class SettingsFragment extends BaseFragment {
    View v;
    FastSave fastSave;
    TextView txtLogout;
    CheckBox chbNotification;
    MessageUtil messageUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_setting, container, false);
        init(v);
        return v;
    }

    private void init(View view) {
        messageUtil = new MessageUtil(getActivity());
        fastSave = FastSave.getInstance();
        // Writes straight to a static TextView on DashboardActivity, so this fragment assumes that
        // activity hosts it and has already created the title view.
        DashboardActivity.txtTitle.setVisibility(View.VISIBLE);
        DashboardActivity.txtTitle.setText("Settings");
        DashboardActivity.txtTitle.setTextSize(20);
        txtLogout = view.findViewById(R.id.txtLogout);
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is cleared before navigating, and finishAffinity then closes this
                // activity and those below it with the same affinity.
                fastSave.clearSession();
                Intent intent = new Intent(getActivity(), LoginActivity_.class);
                startActivity(intent);
                getActivity().finishAffinity();

            }
        });


        chbNotification = view.findViewById(R.id.chbNotification);
        // The checkbox shows the stored flag and saves each change to it. A missing key reads as
        // unchecked, as long as getBoolean defaults to false.
        if (fastSave.getBoolean("com.zaltefen.ecomdeliverynotification")) {
            chbNotification.setChecked(true);
        } else {
            chbNotification.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so loading the saved state does
        // not write it straight back.
        chbNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                fastSave.saveBoolean("com.zaltefen.ecomdeliverynotification", isChecked);
            }
        });
    }


}
