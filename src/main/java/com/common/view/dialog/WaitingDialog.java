/*
 * Shows a modal waiting dialog with an optional message that the user cannot dismiss. Outside
 * touches, cancel and the first back press are all blocked, so only a call to dismiss closes it.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.common.R;

public class WaitingDialog extends Dialog {

    TextView common_dialog_waiting_tv;

    public WaitingDialog(Context context, String str) {
        super(context, R.style.dialog);
        initView(str);
    }

    private void initView(String str) {
        setContentView(R.layout.common_dialog_waitnging);
        common_dialog_waiting_tv = findViewById(R.id.common_dialog_waiting_tv);
        common_dialog_waiting_tv.setText(str);
        // The text is set first and then hidden when it is empty or null, so no blank line takes
        // up space.
        if (TextUtils.isEmpty(str)) {
            common_dialog_waiting_tv.setVisibility(View.GONE);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move events are consumed here and never reach Dialog's own touch handling.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key press is consumed; repeated key-down events pass on to Dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
