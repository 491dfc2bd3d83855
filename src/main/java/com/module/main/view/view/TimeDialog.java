/*
 * Bottom sheet with two wheels for choosing a time of day, hours 0 to 23 and minutes 0 to 59. The
 * constructor stores the starting values and the listener. initView fills both lists, selects the
 * starting entries and attaches listeners that overwrite hours and minutes on each scroll. OK
 * passes the current pair to the listener and closes, Cancel closes without a callback, and the
 * back key and outside touches do nothing.
 */
package com.module.main.view.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.module.main.R;

import java.util.ArrayList;
import java.util.List;

public class TimeDialog extends Dialog implements View.OnClickListener {

    private OnMenuListener mOnMenuListener;
    private Context context;


    private TextView dialog_floor_cancel, dialog_floor_ok;
    private WheelPicker wheelPicker_hours;
    private WheelPicker wheelPicker_minutes;
    private int hours;
    private int minutes;

    private List<String> hoursList = new ArrayList<>();
    private List<String> minutesList = new ArrayList<>();


    /**
     * hours and minutes double as wheel positions, so they are expected in 0 to 23 and 0 to 59.
     * The listener must be non-null because OK calls it without a guard.
     */
    public TimeDialog(Context context, int hours, int minutes, OnMenuListener mOnMenuListener) {
        super(context, R.style.ButtomMenuDialogStyle);
        this.context = context;
        this.hours = hours;
        this.minutes = minutes;
        this.mOnMenuListener = mOnMenuListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_time);
        setCancelable(false);//点击外部不可dismiss
        setCanceledOnTouchOutside(false);//点击外部不可dismiss
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();
    }


    private void initView() {
        dialog_floor_cancel = findViewById(R.id.dialog_floor_cancel);
        dialog_floor_cancel.setOnClickListener(this);
        dialog_floor_ok = findViewById(R.id.dialog_floor_ok);
        dialog_floor_ok.setOnClickListener(this);

        wheelPicker_hours = findViewById(R.id.wheelPicker_hours);
        wheelPicker_minutes = findViewById(R.id.wheelPicker_minutes);


        //初始化值
        for (int i = 0; i <= 23; i++) {
            // Two-digit labels starting at 0 keep each index equal to its value, e.g. hour 9 sits
            // at position 9 as "09".
            hoursList.add(i < 10 ? "0" + i : "" + i);
        }
        wheelPicker_hours.setData(hoursList);
        wheelPicker_hours.setSelectedItemPosition(hours, false);


        for (int i = 0; i <= 59; i++) {
            minutesList.add(i < 10 ? "0" + i : "" + i);
        }
        wheelPicker_minutes.setData(minutesList);
        // Example: minutes 30 selects position 30, which is the entry "30".
        wheelPicker_minutes.setSelectedItemPosition(minutes, false);


        initWP();
        initWPShow(wheelPicker_hours);
        initWPShow(wheelPicker_minutes);
    }


    private void initWP() {

        wheelPicker_hours.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String s = (String) data;
                // The value comes from the label, not the position, and parseInt turns "07" back
                // into 7.
                hours = Integer.parseInt(s);
            }
        });
        wheelPicker_minutes.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String s = (String) data;
                // Minutes update on their own, so OK can report a changed minute together with the
                // original hour.
                minutes = Integer.parseInt(s);
            }
        });
    }


    /**
     * Shared styling for both wheels: a translucent curtain over the selected row, the atmospheric
     * effect, and centered white item text.
     */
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
            //回调内部点击事件
            mOnMenuListener.onMenuClick(this, hours,minutes );
            // dismiss follows the callback, so the listener sees the dialog still showing.
            this.dismiss();
        }
    }


    //内部点击回调事件
    public interface OnMenuListener {
        void onMenuClick(Dialog dialog, int hours, int minutes);
    }



}
