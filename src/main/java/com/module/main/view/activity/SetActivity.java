/*
 * Settings screen for one device: shows its image, ID, type label, name and note, opens the name,
 * note and password editors, and sends a reset command. Name and note are both edited in
 * ModifyNameActivity, and the DeviceInfo it returns is written to the stored DeviceHistory in
 * onActivityResult and shown on the buttons. The reset goes over BLE under tag 0x07 once the
 * dialog is confirmed, and onNotify reports success when the 0x07 reply arrives. BleManager is
 * bound to this activity again in onStart, because each child screen binds it to itself.
 */
package com.module.main.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.BaseAbsActivity;
import com.common.dao.entity.DeviceHistory;
import com.common.dao.helper.DeviceDaoHelper;
import com.common.util.JumpUtil;
import com.common.view.button.ButtonArrow;
import com.module.main.R;
import com.module.main.bean.DeviceInfo;
import com.module.main.util.AD090;
import com.module.main.util.BleManager;
import com.module.main.util.Util;
import com.module.main.view.view.ResetDialog;

/**
 * 设置页面
 */
public class SetActivity extends BaseAbsActivity implements BleManager.OnBleResponse {

    private ButtonArrow set_ba_name;
    private ButtonArrow set_ba_note;
    private ButtonArrow set_ba_number;
    private ButtonArrow set_ba_pwd;
    private ImageView set_iv_img;
    private TextView set_tv_id_text;
    private TextView set_tv_type_text;
    private DeviceInfo deviceInfo;


    @Override
    public void onNotify(String type, byte[] data) {
        // 16-byte packets are ignored. Any other reply is routed by type.
        if (data.length == 16) return;

        switch (type) {
            // Any non-16-byte reply under 0x07 is shown as success; no status byte is read.
            case "0x07":
                showMessage(getString(R.string.operator_success));
                break;
        }
    }


    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.set_ba_name) {//更换设备名
            // Name and note open the same editor; the 0/0 pair here and the 1/1 pair below tell
            // them apart, and onActivityResult accepts request codes 0 and 1.
            JumpUtil.toActivityForResult(this, ModifyNameActivity.class, 0, deviceInfo, 0);
        } else if (v.getId() == R.id.set_ba_note) {//更换设备备注
            JumpUtil.toActivityForResult(this, ModifyNameActivity.class, 1, deviceInfo, 1);
        } else if (v.getId() == R.id.set_ba_number) {//重置
            ResetDialog dialog = new ResetDialog(this,
                    new ResetDialog.OnDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // The command is built with the argument "02" and sent only on
                                // confirmation; cancelling sends nothing.
                                String cmd = AD090.sendCmd("02");
                                BleManager.getInstance().write(SetActivity.this, "0x07", cmd);
                            }
                        }
                    });
            dialog.show();
        } else if (v.getId() == R.id.set_ba_pwd) {//更换密码
            // ResetPwdActivity saves the new password itself and finishes, so onActivityResult has
            // no branch for this request.
            JumpUtil.toActivityForResult(this, ResetPwdActivity.class, 2, deviceInfo);
        }
    }


    @Override
    protected int getLayout() {
        setImmersion();
        return R.layout.activity_set;
    }

    @Override
    protected void initBundleData(Intent intent) {
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("key_1");
    }

    @Override
    protected void initView() {
        set_iv_img = findViewById(R.id.set_iv_img);
        set_tv_id_text = findViewById(R.id.set_tv_id_text);
        set_tv_type_text = findViewById(R.id.set_tv_type_text);
        set_ba_name = (ButtonArrow) initById(R.id.set_ba_name);
        set_ba_note = (ButtonArrow) initById(R.id.set_ba_note);
        set_ba_number = (ButtonArrow) initById(R.id.set_ba_number);
        set_ba_pwd = (ButtonArrow) initById(R.id.set_ba_pwd);
    }

    @Override
    protected void initData() {
        set_iv_img.setBackgroundResource(Util.getDeviceImg(deviceInfo.ID));
        set_tv_id_text.setText(deviceInfo.ID);
        // The type label depends only on whether the ID contains AD090.
        set_tv_type_text.setText(deviceInfo.ID.contains("AD090") ? "PL-151090BL" : "V-880BL");
        DeviceHistory info = DeviceDaoHelper.getInstance().getDataById(deviceInfo.ID);
        // The shown name comes from Util.getHistoryName for the stored record's ID, not from the
        // incoming extra, and it replaces deviceInfo.name.
        deviceInfo.name = Util.getHistoryName(this, info.ID);
        set_ba_name.setText(deviceInfo.name);
        set_ba_note.setText(deviceInfo.note);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from a child screen, so replies again come to
        // this activity's onNotify.
        BleManager.getInstance().init(this, deviceInfo.MAC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results from the name or note editors are applied, and the returned
        // object replaces deviceInfo as a whole.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0 || requestCode == 1) {
                deviceInfo = (DeviceInfo) data.getSerializableExtra("key_1");
                DeviceHistory info = DeviceDaoHelper.getInstance().getDataById(deviceInfo.ID);
                // Name and note are both copied in, so one update saves whichever of them changed.
                info.setName(deviceInfo.name);
                info.setNote(deviceInfo.note);
                DeviceDaoHelper.getInstance().updateData(info);
                set_ba_name.setText(deviceInfo.name);
                set_ba_note.setText(deviceInfo.note);
            }
        }
    }
}
