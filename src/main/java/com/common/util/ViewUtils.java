package com.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.common.app.BaseApplication;

public class ViewUtils {

    /**
     * A short toast on the application context, so it can be called from anywhere.
     */
    public static void showMessage(String message) {
        Toast.makeText(BaseApplication.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An alert with one OK button that just closes it.
     */
    public static void showDialogMsg(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
