/*
 * Edits one timer entry of a device, its start and end time, active weekdays and spray interval,
 * then writes it to the device under tag 0x40. The TimingBean received as an extra is the working
 * copy: each picker dialog writes its choice straight into it and updates the matching button's
 * text. The toolbar's confirm button checks the button texts rather than the bean, then sends the
 * bean's values, and onNotify returns that same bean to the caller only after a 7-byte reply
 * reports success. When the bean's week is empty the buttons start blank, so every field must be
 * picked before saving.
 */
package com.module.main.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.base.BaseAbsActivity;
import com.common.util.DimenUtil;
import com.common.util.JumpUtil;
import com.common.util.LogUtils;
import com.common.util.language.LanguageType;
import com.common.util.language.SpUtil;
import com.common.view.button.ButtonArrow;
import com.module.main.R;
import com.module.main.bean.DeviceInfo;
import com.module.main.bean.TimingBean;
import com.module.main.util.AD090;
import com.module.main.util.Analytical;
import com.module.main.util.BleManager;
import com.module.main.util.Util;
import com.module.main.view.view.IntervalDialog;
import com.module.main.view.view.TimeDialog;
import com.module.main.view.view.WeekDialog;

/**
 * 定时设置页面
 */
public class TimingSetActivity extends BaseAbsActivity implements BleManager.OnBleResponse {

    private ButtonArrow timing_set_ba_start;
    private ButtonArrow timing_set_ba_end;
    private ButtonArrow timing_set_ba_week;
    private ButtonArrow timing_set_ba_time;

    /**
     * Timer being edited; the dialogs change it in place, and it is the object returned on
     * success.
     */
    private TimingBean timing;
    private DeviceInfo deviceInfo;

    @Override
    public void onNotify(String type, byte[] data) {
        // Any 7-byte reply is handled whatever its tag; a value of 1 at index 4 counts as success.
        if (data.length == 7) {
            if (data[4] == 1) {
                showMessage(getString(R.string.operator_success));
                JumpUtil.returnResult(this, timing);
            } else
                showMessage(getString(R.string.operator_fail));
        }
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.right_btn) {
            // Validation reads what the buttons display; empty text means that field was never
            // picked.
            if (TextUtils.isEmpty(timing_set_ba_start.getValue().getText())) {
                showMessage(getString(R.string.please_select_a_start_time));
                return;
            }
            if (TextUtils.isEmpty(timing_set_ba_end.getValue().getText())) {
                showMessage(getString(R.string.please_select_an_end_time));
                return;
            }
            if (TextUtils.isEmpty(timing_set_ba_week.getValue().getText())) {
                showMessage(getString(R.string.please_select_a_work_period));
                return;
            }
            if (TextUtils.isEmpty(timing_set_ba_time.getValue().getText())) {
                showMessage(getString(R.string.please_select_the_spray_interval));
                return;
            }

            // Start and end are compared as the strings that Util.getTime produced, so an equal
            // hour and minute is rejected.
            if (timing_set_ba_start.getValue().getText().toString().equals(timing_set_ba_end.getValue().getText().toString())) {
                showMessage(getString(R.string.time_of_invalidity));
                return;
            }


            // Sends the bean's own values, with the interval in the bean's unit, which is the
            // dialog value times 60.
            String cmd = AD090.updateTiming(timing.id, timing.startHour, timing.startMin, timing.endHour,
                    timing.endMin, timing.time, timing.week);
            BleManager.getInstance().write(this, "0x40", cmd);
        } else if (v.getId() == R.id.timing_set_ba_start) {//开始时间
            // The dialog opens on the bean's current start time and writes the picked hour and
            // minute back into the bean.
            new TimeDialog(this, timing.startHour, timing.startMin, new TimeDialog.OnMenuListener() {
                @Override
                public void onMenuClick(Dialog dialog, int hour, int minute) {
                    timing.startHour = hour;
                    timing.startMin = minute;
                    timing_set_ba_start.setText(Util.getTime(timing.startHour, timing.startMin));
                }
            }).show();
        } else if (v.getId() == R.id.timing_set_ba_end) {//结束时间
            new TimeDialog(this, timing.endHour, timing.endMin, new TimeDialog.OnMenuListener() {
                @Override
                public void onMenuClick(Dialog dialog, int hour, int minute) {
                    timing.endHour = hour;
                    timing.endMin = minute;
                    timing_set_ba_end.setText(Util.getTime(timing.endHour, timing.endMin));
                }
            }).show();
        } else if (v.getId() == R.id.timing_set_ba_week) {//星期
            // The week string is turned into a map so the dialog can preselect days, and the
            // string it returns replaces the old one.
            new WeekDialog(this, Analytical.getWeekMap(this, timing.week), new WeekDialog.OnMenuListener() {
                @Override
                public void onMenuClick(Dialog dialog, String week) {
                    timing.week = week;
                    timing_set_ba_week.setText(Analytical.getWeekStr(getContext(), timing.week));
                }
            }).show();
        } else if (v.getId() == R.id.timing_set_ba_time) {//时间
            // The bean holds the interval as the dialog value times 60; e.g. picking 5 stores 300,
            // and reopening shows 300 / 60 = 5, with integer division dropping any remainder.
            new IntervalDialog(this, timing.time / 60, new IntervalDialog.OnMenuListener() {
                @Override
                public void onMenuClick(Dialog dialog, int time) {
                    timing.time = time * 60;
                    timing_set_ba_time.setText(Analytical.getTimeStr(getContext(), timing.time));
                }
            }).show();
        }
    }


    @Override
    protected int getLayout() {
        setImmersion();
        return R.layout.activity_timing_set;
    }

    @Override
    protected void initBundleData(Intent intent) {
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("key_1");
        timing = (TimingBean) intent.getSerializableExtra("key_2");
    }

    @Override
    protected void initView() {
        // When the stored language is Russian, the title gets a fixed width of 160 dp; the stored
        // value defaults to "ch" when none is saved.
        if (SpUtil.getInstance(this).getString("language", "ch").equals(LanguageType.RUSSIAN.getLanguage())) {
            toolbar.mTitle.getLayoutParams().width = DimenUtil.getDp(this, 160);
        }
        timing_set_ba_start = (ButtonArrow) initById(R.id.timing_set_ba_start);
        timing_set_ba_end = (ButtonArrow) initById(R.id.timing_set_ba_end);
        timing_set_ba_week = (ButtonArrow) initById(R.id.timing_set_ba_week);
        timing_set_ba_time = (ButtonArrow) initById(R.id.timing_set_ba_time);
    }

    @Override
    protected void initData() {
        BleManager.getInstance().init(this, deviceInfo.MAC);
        // The right toolbar button is the save action and reaches onClickEvent with the id
        // right_btn.
        toolbar.setRightBt(getString(R.string.enter), this);
        // Buttons are filled from the bean only when it has a week string; otherwise all four stay
        // empty.
        if (!TextUtils.isEmpty(timing.week)) {
            timing_set_ba_start.setText(Util.getTime(timing.startHour, timing.startMin));
            timing_set_ba_end.setText(Util.getTime(timing.endHour, timing.endMin));
            timing_set_ba_week.setText(Analytical.getWeekStr(this, timing.week));
            timing_set_ba_time.setText(Analytical.getTimeStr(this, timing.time));
        }
        LogUtils.i("---" + timing.id);
    }


}
