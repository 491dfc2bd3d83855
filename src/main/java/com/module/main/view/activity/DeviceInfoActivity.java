/*
 * Shows one Bluetooth device's battery state, spray count and note, and lists and edits up to
 * eight timing entries for it. The intent supplies the ID, MAC and count; initData then connects
 * through BleManager and binds timingList to the adapter. Every incoming packet reaches onNotify,
 * which sorts it by length and marker bytes into status reports, notes, timing entries and resend
 * requests. Timing entries are fetched one at a time by the handler once getTiming starts a round,
 * paced by drawerCount, mLastSendData and mLastGetDataTime. New and edited entries come back from
 * TimingSetActivity, and deletions come from a long press.
 */
package com.module.main.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.BaseAbsActivity;
import com.common.dao.entity.DeviceHistory;
import com.common.dao.helper.DeviceDaoHelper;
import com.common.util.JumpUtil;
import com.common.util.LogUtils;
import com.common.util.ViewUtils;
import com.common.view.dialog.CommonDialog;
import com.common.view.recyclerview.LQRRecyclerView;
import com.module.main.R;
import com.module.main.bean.DeviceInfo;
import com.module.main.bean.TimingBean;
import com.module.main.util.AD090;
import com.module.main.util.Analytical;
import com.module.main.util.BleManager;
import com.module.main.util.ChangeTool;
import com.module.main.util.GbkUtil;
import com.module.main.util.Util;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceInfoActivity extends BaseAbsActivity implements BleManager.OnBleResponse {

    private List<TimingBean> timingList = new ArrayList<>();
    private BaseQuickAdapter baseQuickAdapter;
    private DeviceInfo deviceInfo = new DeviceInfo();
    private ImageView device_info_iv_battery;
    private TextView device_info_tv_spray_number;
    private SVGAImageView SVGAImageView_090, SVGAImageView_880;
    private ImageView device_info_iv_img;
    private TextView device_info_tv_name, device_info_tv_note;
    private Button device_info_bt_spray;
    private SlidingDrawer device_info_sd;
    private LQRRecyclerView recyclerview_timing;
    private ConstraintLayout timing_bt_add;
    private ImageView iv_sd_top;
    private TextView tv_view_work_plan, tv_work_plan;
    private TextView timing_bt_add_icon, timing_bt_add_text;
    private ConstraintLayout timing_bt_refresh;
    /**
     * Stays true until the first low-battery report. While it is true, status reports dismiss the
     * loading dialog and clear timeOut, so the low-battery prompt shows only once.
     */
    private boolean electric = true;

    @Override
    protected int getLayout() {
        setImmersion();
        return R.layout.activity_device_info;
    }

    @Override
    protected void initBundleData(Intent intent) {
        // The ID must be present, because initData and onClickEvent call contains on it. A missing
        // count defaults to 0, which onStart shows as blank.
        deviceInfo.ID = intent.getStringExtra("key_1");
        deviceInfo.MAC = intent.getStringExtra("key_2");
        deviceInfo.number = intent.getIntExtra("key_3", 0);
    }

    @Override
    protected void initView() {
        device_info_iv_battery = findViewById(R.id.device_info_iv_battery);
        device_info_tv_spray_number = findViewById(R.id.device_info_tv_spray_number);
        SVGAImageView_090 = findViewById(R.id.SVGAImageView_090);
        SVGAImageView_880 = findViewById(R.id.SVGAImageView_880);
        device_info_iv_img = findViewById(R.id.device_info_iv_img);
        device_info_tv_name = findViewById(R.id.device_info_tv_name);
        device_info_tv_note = findViewById(R.id.device_info_tv_note);
        device_info_bt_spray = (Button) initById(R.id.device_info_bt_spray);
        device_info_sd = findViewById(R.id.device_info_sd);
        recyclerview_timing = findViewById(R.id.recyclerview_timing);
        timing_bt_add = (ConstraintLayout) initById(R.id.timing_bt_add);
        timing_bt_add_icon = findViewById(R.id.timing_bt_add_icon);
        timing_bt_add_text = findViewById(R.id.timing_bt_add_text);
        timing_bt_refresh = findViewById(R.id.timing_bt_refresh);
        timing_bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shown entries before resetting the counter, because getTiming starts
                // a round only at 0. A round still in progress stops polling first.
                handler.removeCallbacks(workTimer);
                timingList.clear();
                baseQuickAdapter.notifyDataSetChanged();
                drawerCount = 0;
                getTiming();
            }
        });
        iv_sd_top = findViewById(R.id.iv_sd_top);
        tv_view_work_plan = findViewById(R.id.tv_view_work_plan);
        tv_work_plan = findViewById(R.id.tv_work_plan);

    }

    @Override
    protected void initData() {

        toolbar.left_btn.setOnClickListener(this);
        toolbar.setRightBt(R.mipmap.ic_set, this);

        // Any ID without "AD090" is treated as the other model and shows that model's animation.
        if (deviceInfo.ID.contains("AD090")) {
            SVGAImageView_090.setVisibility(View.VISIBLE);
        } else {
            SVGAImageView_880.setVisibility(View.VISIBLE);
        }

        // The digit at index 5 of the ID picks the image's colour.
        device_info_iv_img.setBackgroundResource(Util.getBigDeviceImg(deviceInfo.ID));

        device_info_sd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                getTiming();
                iv_sd_top.setImageResource(R.mipmap.ic_sd_down);
                tv_view_work_plan.setVisibility(View.GONE);
                tv_work_plan.setVisibility(View.VISIBLE);
            }
        });
        device_info_sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                iv_sd_top.setImageResource(R.mipmap.ic_sd_open);
                tv_view_work_plan.setVisibility(View.VISIBLE);
                tv_work_plan.setVisibility(View.GONE);
            }
        });

        // If no status report has cleared timeOut within two seconds, the loading dialog is
        // dismissed anyway. A report that arrives earlier dismisses it itself.
        showDialog("");
        handler.postDelayed(() -> {
            if (timeOut) {
                dismissDialog();
            }
        }, 2000);

        // Binds BleManager to this device's MAC before the first write; onStart repeats the init
        // whenever the screen returns.
        BleManager.getInstance().init(this, deviceInfo.MAC);
        BleManager.getInstance().write(this, "0x08", AD090.getName());

        timingInit();

        Analytical.getWeekComb();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BleManager.getInstance().init(this, deviceInfo.MAC);
        // A history record must exist for the ID, because its note is read without a null check.
        DeviceHistory history = DeviceDaoHelper.getInstance().getDataById(deviceInfo.ID);
        device_info_tv_name.setText(Util.getHistoryName(this, deviceInfo.ID));
        device_info_tv_note.setText(TextUtils.isEmpty(history.note) ? "" : history.note);
        device_info_tv_spray_number.setText(deviceInfo.number != 0 ? "" + deviceInfo.number : "");
    }

    public void timingInit() {
        // The adapter holds timingList itself, so every change to that list must be followed by
        // notifyDataSetChanged, which updateTimingBt provides.
        recyclerview_timing.setAdapter(baseQuickAdapter = new BaseQuickAdapter<TimingBean, BaseViewHolder>(R.layout.item_list_timing, timingList) {
            @Override
            protected void convert(BaseViewHolder holder, TimingBean timingBean) {
                holder.setText(R.id.item_list_timing_tv_time, Util.getTime(timingBean.startHour, timingBean.startMin)
                        + " - " + Util.getTime(timingBean.endHour, timingBean.endMin));
                holder.setText(R.id.item_list_timing_tv_week, Analytical.getWeekStr(DeviceInfoActivity.this.getContext(), timingBean.week));
                holder.setText(R.id.item_list_timing_tv_interval, DeviceInfoActivity.this.getContext().getString(R.string.interval) +
                        Analytical.getTimeStr(DeviceInfoActivity.this.getContext(), timingBean.time));
            }
        });

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Request code 1 marks an edit, so onActivityResult replaces the entry that has
                // the same id.
                JumpUtil.toActivityForResult(DeviceInfoActivity.this, TimingSetActivity.class, 1, deviceInfo, timingList.get(position));
            }
        });

        baseQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new CommonDialog(DeviceInfoActivity.this, new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Writes the delete command with the entry's id, then removes the row
                            // locally without waiting for any reply.
                            BleManager.getInstance().write(DeviceInfoActivity.this, "0x40", AD090.deleteTiming(timingList.get(position).id));
                            timingList.remove(position);
                            updateTimingBt();
                        }
                    }
                }).setContent(getString(R.string.whether_to_delete)).setNegativeButton().show();
                return true;
            }
        });
    }

    // 依次请求定时任务 0-7，未及时收到回复时重发上一条请求
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick either advances or resends. With drawerCount 3 and a timing reply 100 ms
            // ago, the tick sends the request for "03" and moves to 4. If no reply has come for
            // 300 ms or more, it repeats mLastSendData, which is the request for "02". Count 0
            // always sends without this wait, and requests "00" to "07" make eight in all.
            if (drawerCount <= 7) {
                if ((drawerCount > 0) && ((System.currentTimeMillis() - mLastGetDataTime) >= 300)) {
                    BleManager.getInstance().write(DeviceInfoActivity.this, "0x20", mLastSendData);
                    handler.postDelayed(workTimer, 300);

                } else {
                    BleManager.getInstance().write(DeviceInfoActivity.this, "0x20", AD090.getTiming("0" + drawerCount));
                    mLastSendData = AD090.getTiming("0" + drawerCount);
                    drawerCount++;
                    handler.postDelayed(workTimer, 300);
                }
            } else {
                // Reached once "07" has been sent and drawerCount is 8. Setting isStopUpdate lets
                // status reports be acknowledged. drawerCount stays at 8, so reopening the drawer
                // starts no new round; only the refresh button resets it.
                isStopUpdate = true;
                handler.removeCallbacks(workTimer);
                dismissDialog();
                updateTimingBt();
            }
            super.handleMessage(msg);
        }
    };

    private int drawerCount;//下一个要请求的定时任务序号
    private Runnable workTimer;
    private boolean timeOut = true;
    private boolean isStopUpdate = false;

    /**
     * Starts a round only when drawerCount is 0, so calls during or after a round do nothing. The
     * first tick is scheduled 300 ms later, and the handler reschedules workTimer after each tick.
     */
    public void getTiming() {
        if (drawerCount == 0) {
            showDialog("");
            isStopUpdate = false;
            workTimer = new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            handler.postDelayed(workTimer, 300);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 appends the entry. Code 1 replaces the entry with the same id and drops
        // the result if that id is no longer listed. Results other than RESULT_OK change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                TimingBean bean = (TimingBean) data.getSerializableExtra("key_1");
                timingList.add(bean);
            } else if (requestCode == 1) {
                TimingBean bean = (TimingBean) data.getSerializableExtra("key_1");
                int index = Analytical.getTimingIndex(timingList, bean.id);
                if (index != -1) {
                    timingList.set(index, bean);
                }
            }
            updateTimingBt();
        }
    }

    private long mLastGetDataTime = 0;
    private String mLastSendData = "";

    @Override
    public void onNotify(String type, final byte[] value) {
        // A 16-byte packet is a status report. Packets of 7 or more bytes are sorted by marker
        // bytes below, and anything shorter is ignored.
        if (value.length == 16) {
            if (electric) {
                timeOut = false;
                dismissDialog();
            }
            LogUtils.i("数据上报- " + ChangeTool.ByteArrToHex(value, " ") + "/-" + value.length);
            // Byte 7 picks the battery icon, with any nonzero value giving the low icon and
            // prompt. Bytes 8–9 give the spray count.
            deviceInfo.elect = ChangeTool.ByteToInt(value[7]);
            deviceInfo.number = ChangeTool.ByteToInt(value, 8, 9);
            device_info_iv_battery.setBackgroundResource(
                    deviceInfo.elect == 0 ? R.mipmap.ic_battery : R.mipmap.ic_battery_low);
            device_info_tv_spray_number.setText("" + deviceInfo.number);

            // Clearing electric here means later reports neither repeat the prompt nor dismiss the
            // loading dialog.
            if (deviceInfo.elect != 0 && electric) {
                ViewUtils.showDialogMsg(this, getString(R.string.prompt), getString(R.string.battery_low));
                electric = false;
            }

            // Reports are acknowledged only between a finished timing round and the start of the
            // next one, because isStopUpdate is false until the first round ends.
            if (isStopUpdate) {
                BleManager.getInstance().write(this, "", AD090.replyReport());
            }
        } else if (value.length >= 7) {
            LogUtils.i("操作数据- " + ChangeTool.ByteArrToHex(value, " ") + "/-" + value.length);
            // The CC check runs first, so a 20-byte note never reaches the later branches. The
            // note is shown on screen and also saved into the history record.
            if (ChangeTool.Byte2Hex(value[0]).equals("CC") && value.length == 20) {
                deviceInfo.note = GbkUtil.getName(value);
                device_info_tv_note.setText(GbkUtil.getName(value));
                DeviceHistory history = DeviceDaoHelper.getInstance().getDataById(deviceInfo.ID);
                history.setNote(deviceInfo.note);
                DeviceDaoHelper.getInstance().updateData(history);
            } else if ((value[3] == 0x30) && value.length == 15) {
                // Recording the reply time here keeps the handler's next tick from resending the
                // last request.
                mLastGetDataTime = System.currentTimeMillis();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TimingBean timing = Analytical.analyticalTiming(value);
                        // An entry whose start minute or end hour is 255 is discarded and never
                        // listed.
                        if (timing.startMin == 255 || timing.endHour == 255) {
                            return;
                        }
                        // An entry whose id is already listed is ignored, so a resent request
                        // never adds a duplicate. The list is only changed on the UI thread.
                        DeviceInfoActivity.this.runOnUiThread(() -> {
                            if (Analytical.getTimingIndex(timingList, timing.id) == -1) {
                                LogUtils.i("加入数据下标-" + timing.id);
                                timingList.add(timing);
                                updateTimingBt();
                            }
                        });
                    }
                }).start();

            } else if (value[4] == 0 && value.length == 7) {
                // A 7-byte packet whose byte 4 is 0 resends the last timing request at once,
                // without waiting for the handler's tick.
                BleManager.getInstance().write(this, "0x20", mLastSendData);
            }
        }
    }

    /**
     * Sorts the list by TimingBean's natural order and refreshes the rows. The add button stays
     * enabled only while there are fewer than eight entries; at eight, its text, icon and
     * background turn gray.
     */
    public void updateTimingBt() {
        Collections.sort(timingList);
        baseQuickAdapter.notifyDataSetChanged();
        timing_bt_add_text.setTextColor(timingList.size() < 8 ? Color.WHITE : 0xFF666666);
        timing_bt_add.setEnabled(timingList.size() < 8);
        timing_bt_add.setBackgroundResource(timingList.size() < 8 ?
                R.drawable.bg_bt_add_work : R.drawable.bg_bt_add_work_lose);
        timing_bt_add_icon.setBackgroundResource(timingList.size() < 8 ?
                R.mipmap.ic_plan_add : R.mipmap.ic_plan_add_gray);

    }


    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == R.id.left_btn) {
            back();
        } else if (view.getId() == R.id.right_btn) {
            JumpUtil.toActivity(this, SetActivity.class, deviceInfo);
        } else if (view.getId() == R.id.device_info_bt_spray) {
            // As in initData, the animation matches the model. The spray command is then written
            // under type "0x07".
            if (deviceInfo.ID.contains("AD090")) {
                SVGAImageView_090.startAnimation();
            } else {
                SVGAImageView_880.startAnimation();
            }
            BleManager.getInstance().write(this, "0x07", AD090.sendCmd("01"));
        }
        if (view.getId() == R.id.timing_bt_add) {
            TimingBean bean = new TimingBean();
            // The new entry takes the lowest free id and returns under request code 0.
            bean.id = Util.getNewID(timingList);
            JumpUtil.toActivityForResult(this, TimingSetActivity.class, 0, deviceInfo, bean);
        }
    }

    /**
     * A back press on an open drawer only closes the drawer. Otherwise polling stops, the
     * Bluetooth link is dropped and the screen finishes.
     */
    public void back() {
        if (device_info_sd.isOpened()) {
            device_info_sd.animateClose();
        } else {
            handler.removeCallbacks(workTimer);
            BleManager.getInstance().disconnect();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the toolbar button and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
