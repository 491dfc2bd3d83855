/*
 * Asks for a device's password before opening its detail screen. The typed password is sent under
 * tag 0x02, and onNotify keeps a number read from any 16-byte packet. On a 7-byte reply with
 * status 2, it sends a time update, rebinds BleManager with no listener, opens DeviceInfoActivity
 * with the ID, MAC and that number, stores the device in DeviceHistory, and finishes. Leaving
 * through the toolbar back button or the system back key disconnects BLE first.
 */
package com.module.main.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.BaseAbsActivity;
import com.common.dao.entity.DeviceHistory;
import com.common.dao.helper.DeviceDaoHelper;
import com.common.util.EditChangedUtil;
import com.common.util.JumpUtil;
import com.module.main.R;
import com.module.main.util.AD090;
import com.module.main.util.BleManager;
import com.module.main.util.ChangeTool;

public class VerifyPwdActivity extends BaseAbsActivity implements BleManager.OnBleResponse, EditChangedUtil.EditListener {

    private TextView verify_pwd_tv_id;
    private EditText verify_pwd_et_pwd;
    private Button verify_pwd_bt_enter;

    private String MAC;
    private String ID;
    /**
     * Taken from the latest 16-byte packet; it stays 0 if no such packet arrived before the
     * password was accepted.
     */
    private int number;
    private EditChangedUtil mEditChangedUtil;

    @Override
    protected void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            // Disconnects before finishing, so leaving without a correct password does not keep
            // the link open.
            BleManager.getInstance().disconnect();
            finish();
        } else if (id == R.id.verify_pwd_bt_enter) {
            String cmd = AD090.sendPwd(getPwd());
            BleManager.getInstance().write(this, "0x02", cmd);
        }
    }


    @Override
    public void onChanged() {
        if (checkNull()) {
            verify_pwd_bt_enter.setEnabled(true);
            verify_pwd_bt_enter.setTextColor(getResources().getColor(R.color.color_white));
            verify_pwd_bt_enter.setBackgroundResource(R.drawable.bg_purple_round_12);
        } else {
            verify_pwd_bt_enter.setEnabled(false);
            verify_pwd_bt_enter.setTextColor(getResources().getColor(R.color.color_999999));
            verify_pwd_bt_enter.setBackgroundResource(R.drawable.bg_purple_round_not_12);
        }
    }

    /**
     * Requires at least six trimmed characters; e.g. "12345 " trims to five, so the button stays
     * off.
     */
    public boolean checkNull() {
        if (TextUtils.isEmpty(getPwd())) {
            return false;
        }
        if (getPwd().length() < 6) {
            return false;
        }
        return true;
    }

    @Override
    public void onNotify(String type, byte[] data) {
        if (data.length == 16) {
            // Read from indices 8 and 9 of the packet by ChangeTool.ByteToInt, then passed on to
            // the detail screen.
            number = ChangeTool.ByteToInt(data, 8, 9);
        } else if (data.length == 7) {
            if (data[4] == 2) {
                // The time update is written while this activity is still the listener, before
                // init below clears it.
                BleManager.getInstance().write(this, "0x04", AD090.updateTime());
                // Rebinds with no listener as this screen is about to finish; later replies are
                // not routed here.
                BleManager.getInstance().init(null, MAC);
                JumpUtil.toActivity(this, DeviceInfoActivity.class, ID, MAC, number);

                DeviceHistory info = DeviceDaoHelper.getInstance().getDataById(ID);
                info.setID(ID);
                info.setMAC(MAC);
                // The password that the device has just accepted is the one saved with the record.
                info.setPwd(getPwd());
                DeviceDaoHelper.getInstance().addData(info);
                finish();
            } else
                showMessage(getString(R.string.password_error));
        }
    }


    @Override
    public void onBackPressed() {
        BleManager.getInstance().disconnect();
        super.onBackPressed();
    }

    @Override
    protected int getLayout() {
        setImmersion();
        return R.layout.activity_verify_pwd;
    }

    @Override
    protected void initBundleData(Intent intent) {
        ID = intent.getStringExtra("key_1");
        MAC = intent.getStringExtra("key_2");
    }

    @Override
    protected void initView() {
        verify_pwd_tv_id = findViewById(R.id.verify_pwd_tv_id);
        verify_pwd_et_pwd = findViewById(R.id.verify_pwd_et_pwd);
        verify_pwd_bt_enter = (Button) initById(R.id.verify_pwd_bt_enter);
    }

    @Override
    protected void initData() {
        BleManager.getInstance().init(this, MAC);
        // Sends the back arrow to onClickEvent, so the left_btn branch can disconnect before
        // finishing.
        toolbar.left_btn.setOnClickListener(this);
        mEditChangedUtil = new EditChangedUtil(this);
        verify_pwd_et_pwd.addTextChangedListener(mEditChangedUtil);
        verify_pwd_tv_id.setText(ID);
    }

    public String getPwd() {
        // Trimmed, so the length check and the value sent both ignore surrounding spaces.
        return verify_pwd_et_pwd.getText().toString().trim();
    }
}
