/*
 * Wraps one Context: toasts and alert dialogs use the constructor's context, while the progress
 * dialog uses the context passed to each show call. At most one progress dialog is tracked at a
 * time.
 */
package com.zaltefen.ecomdelivery.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * Progress dialog, toasts and message dialogs for one screen.
 */
public class MessageUtil {

    private Context context;
    private ProgressDialog progressDialog;

    public MessageUtil(Context context) {
        this.context = context;
    }

    public void showProgressDialog(Context context) {
        // Any dialog still showing is closed first, so repeated calls never leave an earlier
        // dialog stranded on screen.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so calling hide twice is harmless.
        progressDialog = null;
    }

    /**
     * Error and success toasts look identical, since both go through showMessage.
     */
    public void showErrorToast(String message) {
        showMessage(message);
    }

    public void showSuccessToast(String message) {
        showMessage(message);
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The OK button has no listener and only closes the dialog.
     */
    public void showMessage(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
