/*
 * Shows the fixed privacy policy layout with no input or click handling, and adds itself to
 * ActivityUtil's temporary activity list when its data is set up.
 */
package com.module.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.base.BaseAbsActivity;
import com.common.util.ActivityUtil;
import com.module.main.R;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends BaseAbsActivity {

    @Override
    protected void initBundleData(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }

    @Override
    protected int getLayout() {
        // Applies the immersion style before returning the layout id.
        setImmersion();
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        ActivityUtil.getInstance().addTempAct(this);
    }

    @Override
    protected void onClickEvent(View v) {

    }
}
