package com.common.mvp;

import android.os.Bundle;

import com.common.base.BaseAbsActivity;

/**
 * A screen with a presenter: mPresenter is set from getPresenter() before initData runs.
 */
public abstract class MVPBaseActivity<P extends BasePresenter> extends BaseAbsActivity {
    protected P mPresenter;

    protected abstract P getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        super.onCreate(savedInstanceState);
    }
}
