/*
 * Base fragment that gives subclasses lazily created helpers and shared screen setup. The message
 * helper and the VApp application are built on first use from the host activity, so both getters
 * need the fragment attached. parseCode extracts a four-digit code from text and keeps it in the
 * public code field.
 */
package com.zaltefen.ecomdelivery.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.custom.FastSave;
import com.zaltefen.ecomdelivery.utils.MessageUtil;
import com.zaltefen.ecomdelivery.utils.VApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseFragment extends Fragment {

    public MessageUtil messageUtil;
    public VApp application;
    public FastSave fastSave;
    public String code;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    protected MessageUtil getMessageUtil() {
        if (messageUtil == null) {
            messageUtil = new MessageUtil(getActivity());
        }
        return messageUtil;
    }

    /**
     * Finds each standalone run of exactly four digits and keeps the last one, so "use 1234 or
     * 5678" yields "5678", while "12345" never matches because no word boundary falls inside it.
     * With no match, code is reset and returned blank.
     */
    public String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;

    }

    /**
     * The host must be an AppCompatActivity. The toolbar becomes its support action bar, and the
     * back image calls the activity's back handling. The action bar's own title and home/up button
     * are then cleared, so only the passed views show.
     */
    public void setupToolbar(String title, Toolbar toolbar, TextView txtTitle, ImageView imgBack) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * Each call also sets the fastSave field from FastSave.getInstance(), so that field stays null
     * until this getter has run once.
     */
    protected VApp getApplication() {
        if (application == null) {
            application = ((VApp) getActivity().getApplication());
        }
        fastSave = FastSave.getInstance();
        return application;
    }
}
