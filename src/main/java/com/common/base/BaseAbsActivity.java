package com.common.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.common.R;
import com.common.util.language.LanguageUtil;
import com.common.util.language.SpUtil;
import com.common.view.dialog.WaitingDialog;
import com.common.view.widget.BaseTitle;

/**
 * Base of every screen: sets getLayout(), keeps the layout's title bar in toolbar, then runs
 * initBundleData, initView and initData. Clicks handed to this go to onClickEvent.
 */
public abstract class BaseAbsActivity extends AppCompatActivity implements View.OnClickListener {
    protected BaseTitle toolbar;
    private WaitingDialog mDialog;

    protected abstract int getLayout();

    protected abstract void initBundleData(Intent intent);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onClickEvent(View view);

    /**
     * Resources of the screen follow the stored language (needed from Android 7 on, where the
     * application's configuration no longer reaches new activities).
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String language = SpUtil.getInstance(newBase).getString("language", "ch");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        toolbar = findViewById(R.id.toolbar);
        initBundleData(getIntent());
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    /**
     * Finds the view and makes this its click listener.
     */
    protected View initById(int id) {
        View view = findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Draws the layout's background under a transparent status bar with dark icons; the layout
     * itself starts below the bar (see onContentChanged).
     */
    protected void setImmersion() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Each layout set keeps its content clear of the status bar.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a waiting dialog; one opened before is closed first.
     */
    public void showDialog(String message) {
        dismissDialog();
        mDialog = new WaitingDialog(this, message);
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public Context getContext() {
        return this;
    }
}
