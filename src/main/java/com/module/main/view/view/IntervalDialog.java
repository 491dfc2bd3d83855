/*
 * Bottom sheet with one wheel for choosing an interval from 1 to 60. The constructor stores the
 * starting value and the listener. onCreate builds the entries "01" to "60" and selects the
 * starting one, and each wheel change overwrites interval. OK therefore hands the listener the
 * last value scrolled to, or the starting value if the wheel never moved, while Cancel closes
 * without a callback.
 */
package com.module.main.view.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.module.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 间隔选择的dialog
 */
public class IntervalDialog extends Dialog implements View.OnClickListener {

    private OnMenuListener mOnMenuListener;
    private Context context;

    private TextView dialog_floor_cancel, dialog_floor_ok;
    private WheelPicker wheelPicker;
    private int interval;

    private List<String> intervalList = new ArrayList<>();

    /**
     * OK calls the listener without a null check, so it must not be null.
     */
    public IntervalDialog(Context context, int interval, OnMenuListener mOnMenuListener) {
        super(context, R.style.ButtomMenuDialogStyle);
        this.context = context;
        this.interval = interval;
        this.mOnMenuListener = mOnMenuListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_interval);
        // Being non-cancelable also means the back key does not close the dialog; only the two
        // buttons do.
        setCancelable(false);//点击外部不可dismiss
        setCanceledOnTouchOutside(false);//点击外部不可dismiss
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        dialog_floor_cancel = findViewById(R.id.dialog_floor_cancel);
        dialog_floor_cancel.setOnClickListener(this);
        dialog_floor_ok = findViewById(R.id.dialog_floor_ok);
        dialog_floor_ok.setOnClickListener(this);

        wheelPicker = findViewById(R.id.wheelPicker);

        // Zero is treated as no choice yet and maps to the first entry, since position interval -
        // 1 would otherwise be -1.
        if (interval == 0) {
            interval = 1;
        }

        // Entries are zero-padded to two digits, e.g. 5 becomes "05" and 12 stays "12", so list
        // index i - 1 holds value i.
        for (int i = 1; i <= 60; i++) {
            intervalList.add((i < 10 ? "0" : "") + i);
        }

        wheelPicker.setData(intervalList);
        // Example: interval 15 selects position 14, which is the entry "15".
        wheelPicker.setSelectedItemPosition(interval - 1, false);

        initWP();
        initWPShow(wheelPicker);
    }


    private void initWP() {

        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String s = (String) data;
                // parseInt drops the padding, so "05" becomes 5.
                interval = Integer.parseInt(s);
            }
        });
    }


    private void initWPShow(WheelPicker wheelPicker) {
        wheelPicker.setCurtain(true); // 是否有幕布
        wheelPicker.setCurtainColor(Color.argb(32, 120, 120, 128));
        wheelPicker.setAtmospheric(true); // 是否开启大气效果
        wheelPicker.setItemAlign(WheelPicker.ALIGN_CENTER);
        wheelPicker.setSelectedItemTextColor(Color.WHITE);
        wheelPicker.setItemTextColor(Color.WHITE);
        wheelPicker.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.dialog_floor_cancel) {
            this.dismiss();

        } else if (v.getId() == R.id.dialog_floor_ok) {

            mOnMenuListener.onMenuClick(this, interval);
            this.dismiss();
        }
    }


    public interface OnMenuListener {
        void onMenuClick(Dialog dialog, int interval);
    }
}
