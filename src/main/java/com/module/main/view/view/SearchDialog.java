/*
 * Top-anchored, full-width dialog that closes itself three seconds after creation; a tap outside
 * or the back key closes it sooner.
 */
package com.module.main.view.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.module.main.R;

public class SearchDialog extends Dialog {

    public SearchDialog(@NonNull Context context) {

        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_search);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.TOP);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }


    private void initView() {
        // No reference to the posted runnable is kept, so the delayed dismiss still fires after
        // 3000 ms even if the dialog was already closed. It runs on the looper of the thread that
        // ran onCreate.
        final Handler handler = new Handler();
        final Runnable mRunnable = new Runnable() {
            public void run() {

                dismiss();
            }
        };
        handler.postDelayed(mRunnable, 3000);

    }
}
