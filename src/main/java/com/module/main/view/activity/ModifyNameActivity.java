/*
 * Edits either a device's name or its note, chosen by the int extra read in initBundleData, and
 * hands the updated DeviceInfo back to the caller. A name change is kept only in the returned
 * object, while a note change is first written to the device over BLE and is returned only after
 * onNotify sees the device's reply. The EditChangedUtil watcher drives onChanged, which enables
 * the confirm button only while the trimmed text is not empty. initData reads deviceInfo and type,
 * so both must already be set by initBundleData.
 */
package com.module.main.view.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.base.BaseAbsActivity;
import com.common.util.EditChangedUtil;
import com.common.util.JumpUtil;
import com.module.main.R;
import com.module.main.bean.DeviceInfo;
import com.module.main.util.AD090;
import com.module.main.util.BleManager;
import com.module.main.util.LengthFilterUtil;

/**
 * 更改名字页面
 */
public class ModifyNameActivity extends BaseAbsActivity implements BleManager.OnBleResponse, EditChangedUtil.EditListener {

    private EditText modify_name_et_name;
    private Button modify_name_bt_enter;

    private int type;//0为名字 1为备注
    /**
     * Device being edited; its name or note field is overwritten and this same object is returned
     * as the result.
     */
    private DeviceInfo deviceInfo;
    private EditChangedUtil mEditChangedUtil;

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.modify_name_bt_enter) {
            if (type == 0) {
                // In name mode nothing is sent to the device; the caller receives the new name
                // inside the result and stores it there.
                deviceInfo.name = getName();
                showMessage(getString(R.string.operator_success));
                JumpUtil.returnResult(this, deviceInfo);
            } else if (type == 1) {
                // In note mode the text goes to the device first; the result is returned later
                // from onNotify, when the reply tagged 0xCC arrives.
                String cmd = AD090.updateName(getName());
                BleManager.getInstance().write(this, "0xCC", cmd);
            }
        }
    }

    @Override
    public void onChanged() {
        if (checkNull()) {
            modify_name_bt_enter.setEnabled(true);
            modify_name_bt_enter.setTextColor(getResources().getColor(R.color.color_white));
            modify_name_bt_enter.setBackgroundResource(R.drawable.bg_purple_round_12);
        } else {
            modify_name_bt_enter.setEnabled(false);
            modify_name_bt_enter.setTextColor(getResources().getColor(R.color.color_999999));
            modify_name_bt_enter.setBackgroundResource(R.drawable.bg_purple_round_not_12);
        }
    }

    /**
     * Tests the trimmed text, as getName() returns it, so input of only spaces keeps the button
     * disabled.
     */
    public boolean checkNull() {
        if (TextUtils.isEmpty(getName())) {
            return false;
        }
        return true;
    }

    @Override
    public void onNotify(String type, byte[] data) {
        // Replies of 16 bytes are skipped; any other length is matched on the tag that was passed
        // to write.
        if (data.length != 16) {
            switch (type) {
                case "0xCC":
                    // Index 4 is read as the status: 0 is shown as failure, and any other value as
                    // success, after which the trimmed text becomes the note.
                    if (data[4] == 0)
                        showMessage(getString(R.string.operator_fail));
                    else {
                        deviceInfo.note = getName();
                        showMessage(getString(R.string.operator_success));
                        JumpUtil.returnResult(this, deviceInfo);
                    }
                    break;
            }
        }
    }


    @Override
    protected int getLayout() {
        setImmersion();
        return R.layout.activity_modify_name;
    }

    @Override
    protected void initBundleData(Intent intent) {
        // key_1 carries the DeviceInfo and key_2 the mode, which falls back to 0 (name) when the
        // extra is absent.
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("key_1");
        type = intent.getIntExtra("key_2", 0);//0为名字 1为备注
    }

    @Override
    protected void initView() {
        modify_name_et_name = findViewById(R.id.modify_name_et_name);
        modify_name_bt_enter = (Button) initById(R.id.modify_name_bt_enter);
    }

    @Override
    protected void initData() {
        // Binds BleManager to this activity and the device MAC before any write can be made from
        // this screen.
        BleManager.getInstance().init(this, deviceInfo.MAC);
        toolbar.setTitle(getString(type == 0 ? R.string.device_name : R.string.note));
        mEditChangedUtil = new EditChangedUtil(this);
        modify_name_et_name.addTextChangedListener(mEditChangedUtil);
        if (type == 1) {
            // The note is written to the device's 18-byte GBK block.
            modify_name_et_name.setFilters(new InputFilter[]{new LengthFilterUtil(18)});
        }
        // The watcher is attached before this call, so filling in the current value already counts
        // as a change.
        modify_name_et_name.setText(type == 0 ? deviceInfo.name : deviceInfo.note);
    }

    public String getName() {
        // Trimmed, so leading and trailing spaces are neither stored nor sent to the device.
        return modify_name_et_name.getText().toString().trim();
    }


}
