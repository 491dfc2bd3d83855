/*
 * Bottom-anchored, full-width dialog that explains a permission request and waits for the user's
 * answer. onCreate sizes the window, then initView picks the title and body text by Android
 * version and wires the two buttons. Cancel closes the dialog, while consent only forwards the
 * click to the listener set through setDialogConsentListener. That listener is read at click time,
 * so it may be set any time before the user taps.
 */
package com.module.main.view.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.module.main.R;

public class ApplyPermissionDialog extends Dialog {

    public void setDialogConsentListener(DialogListener mDialogConsentListener) {
        this.mDialogConsentListener = mDialogConsentListener;
    }

    private DialogListener mDialogConsentListener;

    public ApplyPermissionDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        this.setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }


    private void initView() {
        TextView dialogTitle = findViewById(R.id.dialog_title);
        TextView dialogContent = findViewById(R.id.dialog_content);
        // Android 12 (API 31, S) and newer get the ble permission strings; older versions get the
        // location permission strings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dialogTitle.setText(getContext().getString(R.string.apply_for_ble_permission));
            dialogContent.setText(getContext().getString(R.string.apply_for_ble_permission_content));
        } else {
            dialogTitle.setText(getContext().getString(R.string.apply_for_location_permission));
            dialogContent.setText(getContext().getString(R.string.apply_for_location_permission_content));
        }
        findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());
        // Consent does not dismiss the dialog, so the listener must close it if needed; with a
        // null listener the tap does nothing.
        findViewById(R.id.btn_consent).setOnClickListener(view -> {
            if (mDialogConsentListener != null) {
                mDialogConsentListener.onClick(view);
            }
        });
    }
}
