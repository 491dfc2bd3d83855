/*
 * Builds a yes/no dialog from a layout. The constructor inflates the layout and routes clicks on
 * both buttons to this object's onClick, which tells the listener whether the confirm view was the
 * one tapped and then dismisses. setContent and setNegativeButton return the dialog, so they can
 * be chained before show().
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.R;

/**
 * A question with OK and, after setNegativeButton(), Cancel. Either button closes it and tells
 * the listener which one was tapped.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    private final TextView contentTv;
    private final TextView cancelTv;
    private final OnCloseListener listener;

    public CommonDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        setContentView(R.layout.common_dialog_common);
        contentTv = findViewById(R.id.common_dialog_content);
        cancelTv = findViewById(R.id.common_dialog_cancel);
        cancelTv.setOnClickListener(this);
        findViewById(R.id.common_dialog_confirm).setOnClickListener(this);
    }

    public CommonDialog setContent(String content) {
        contentTv.setText(content);
        return this;
    }

    /**
     * Shows the Cancel button.
     */
    public CommonDialog setNegativeButton() {
        cancelTv.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Any click not on the confirm view, which means the cancel view, is reported as
            // false.
            listener.onClick(this, v.getId() == R.id.common_dialog_confirm);
        }
        // Dismisses even when no listener was given, so a null listener still leaves a dialog that
        // can be closed.
        dismiss();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
