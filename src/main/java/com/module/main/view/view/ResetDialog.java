/*
 * Bottom, full-width confirm dialog with an enter action and a cancel action. Both actions report
 * the choice to the listener, true for enter and false for cancel, and then dismiss. The listener
 * therefore runs while the dialog is still showing, and with a null listener the dialog just
 * closes.
 */
package com.module.main.view.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.main.R;

public class ResetDialog extends Dialog implements View.OnClickListener {

    Context context;
    TextView item_dialog_reset_tv_enter, item_dialog_reset_tv_cancel;
    OnDialogListener mOnDialogListener;


    /**
     * The listener may be null; every call to it is guarded.
     */
    public ResetDialog(Context context, OnDialogListener mOnDialogListener) {
        super(context, R.style.ButtomMenuDialogStyle);
        this.context = context;
        this.mOnDialogListener = mOnDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_reset);

        // Gravity and layout are set after setContentView, once the window has content, stretching
        // it to screen width and content height.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }


    private void initView() {
        item_dialog_reset_tv_enter = findViewById(R.id.item_dialog_reset_tv_enter);
        item_dialog_reset_tv_enter.setOnClickListener(this);
        item_dialog_reset_tv_cancel = findViewById(R.id.item_dialog_reset_tv_cancel);
        item_dialog_reset_tv_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_dialog_reset_tv_enter) {
            if (mOnDialogListener != null) {
                mOnDialogListener.onClick(this, true);
            }
            this.dismiss();
        } else if (v.getId() == R.id.item_dialog_reset_tv_cancel) {
            if (mOnDialogListener != null) {
                mOnDialogListener.onClick(this, false);
            }
            this.dismiss();
        }
    }


    public interface OnDialogListener {
        void onClick(Dialog dialog, boolean ok);
    }
}
