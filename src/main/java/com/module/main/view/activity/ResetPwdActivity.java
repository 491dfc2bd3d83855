/*
 * Changes a device's password in two BLE round trips: the old password is sent under tag 0x02, and
 * the new password is sent under 0x03 only if the device accepts the old one. onNotify drives the
 * second step and, on success, saves the new password into the stored DeviceHistory record and
 * closes the screen. onChanged enables the confirm button only when all three fields hold at least
 * six characters after trimming. The new password and its confirmation are compared only when the
 * old-password reply arrives, so the new password is never sent if they differ.
 */
package com.module.main.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.base.BaseAbsActivity;
import com.common.dao.entity.DeviceHistory;
import com.common.dao.helper.DeviceDaoHelper;
import com.common.util.EditChangedUtil;
import com.module.main.R;
import com.module.main.bean.DeviceInfo;
import com.module.main.util.AD090;
import com.module.main.util.BleManager;

/**
 * 更改密码页面
 */
public class ResetPwdActivity extends BaseAbsActivity implements BleManager.OnBleResponse, EditChangedUtil.EditListener {
    private EditText reset_pwd_et_newPwd;
    private EditText reset_pwd_et_wewPwd_next;
    private EditText reset_pwd_et_oldPwd;
    private Button reset_pwd_bt_enter;

    private DeviceInfo deviceInfo;
    private EditChangedUtil mEditChangedUtil;

    @Override
    public void onChanged() {
        if (checkNull()) {
            reset_pwd_bt_enter.setEnabled(true);
            reset_pwd_bt_enter.setTextColor(getResources().getColor(R.color.color_white));
            reset_pwd_bt_enter.setBackgroundResource(R.drawable.bg_purple_round_12);
        } else {
            reset_pwd_bt_enter.setEnabled(false);
            reset_pwd_bt_enter.setTextColor(getResources().getColor(R.color.color_999999));
            reset_pwd_bt_enter.setBackgroundResource(R.drawable.bg_purple_round_not_12);
        }
    }

    /**
     * Returns true only when each trimmed field has at least six characters; e.g. old "123456",
     * new "abcdef" and confirmation "abc" give false at the last check.
     */
    public boolean checkNull() {
        if (TextUtils.isEmpty(getOldPwd())) {
            return false;
        }
        if (getOldPwd().length() < 6) {
            return false;
        }
        if (TextUtils.isEmpty(getNewPwd())) {
            return false;
        }
        if (getNewPwd().length() < 6) {
            return false;
        }
        if (TextUtils.isEmpty(getNewPwdNext())) {
            return false;
        }
        if (getNewPwdNext().length() < 6) {
            return false;
        }
        return true;
    }

    @Override
    public void onNotify(String type, byte[] data) {
        // Only 7-byte replies are handled; replies of any other length fall through with no
        // effect.
        if (data.length == 7) {
            switch (type) {
                case "0x02":
                    // The mismatch is reported here rather than on click, after the old password
                    // has already been sent to the device.
                    if (!getNewPwd().equals(getNewPwdNext())) {
                        showMessage(getString(R.string.password_inconsistency));
                        return;
                    }

                    // A value of 2 at index 4 means the device accepted the old password; the new
                    // one is then sent, and its reply comes back under 0x03.
                    if (data[4] == 2) {
                        String cmd = AD090.updatePwd(getNewPwd());
                        BleManager.getInstance().write(this, "0x03", cmd);
                    } else
                        showMessage(getString(R.string.old_password_error));
                    break;
                case "0x03":
                    // The same status value, 2, marks success for the new-password write.
                    if (data[4] == 2) {
                        // Loads the saved record for this device ID, puts the new password in it
                        // and writes it back through addData.
                        DeviceHistory info = DeviceDaoHelper.getInstance().getDataById(deviceInfo.ID);
                        info.setPwd(getNewPwd());
                        DeviceDaoHelper.getInstance().addData(info);
                        showMessage(getString(R.string.operator_success));
                        finish();
                    } else
                        showMessage(getString(R.string.operator_fail));
                    break;
            }
        }
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.reset_pwd_bt_enter) {
            // A click sends only the old password; the new one waits for the device's answer in
            // onNotify.
            String cmd = AD090.sendPwd(getOldPwd());
            BleManager.getInstance().write(this, "0x02", cmd);
        }
    }


    @Override
    protected int getLayout() {
        setImmersion();
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initBundleData(Intent intent) {
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("key_1");
    }

    @Override
    protected void initView() {
        reset_pwd_et_oldPwd = findViewById(R.id.reset_pwd_et_oldPwd);
        reset_pwd_et_newPwd = findViewById(R.id.reset_pwd_et_newPwd);
        reset_pwd_et_wewPwd_next = findViewById(R.id.reset_pwd_et_wewPwd_next);
        reset_pwd_bt_enter = (Button) initById(R.id.reset_pwd_bt_enter);

    }

    @Override
    protected void initData() {
        BleManager.getInstance().init(this, deviceInfo.MAC);
        // One watcher is shared by all three fields, so typing in any of them re-evaluates the
        // button.
        mEditChangedUtil = new EditChangedUtil(this);
        reset_pwd_et_oldPwd.addTextChangedListener(mEditChangedUtil);
        reset_pwd_et_newPwd.addTextChangedListener(mEditChangedUtil);
        reset_pwd_et_wewPwd_next.addTextChangedListener(mEditChangedUtil);
    }

    public String getOldPwd() {
        return reset_pwd_et_oldPwd.getText().toString().trim();
    }

    public String getNewPwd() {
        return reset_pwd_et_newPwd.getText().toString().trim();
    }

    public String getNewPwdNext() {
        return reset_pwd_et_wewPwd_next.getText().toString().trim();
    }
}
