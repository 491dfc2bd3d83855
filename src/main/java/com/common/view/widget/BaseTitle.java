/*
 * Provides a Toolbar-based title bar that inflates its own layout with a title, a left back button
 * and an optional right button shown as an image or as text. The title can come from the XML
 * attribute or from setTitle. The left button finishes the hosting Activity unless a back listener
 * has been set.
 */
package com.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.R;

/**
 * @Description: 标题组件
 */

public class BaseTitle extends Toolbar {
    public TextView mTitle;
    public ConstraintLayout left_btn;
    public Context context;
    public TextView right_tv_btn;
    public ImageView right_iv_btn;
    public String title;
    public RelativeLayout right_btn;
    Toolbar toolbar;
    private OnBackListener mBackListener;

    public BaseTitle(Context context) {
        super(context);
        init(context);
    }

    public BaseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBar);
        // title must be read before init, because init writes it into the inflated title view; the
        // single-argument constructor leaves it null.
        title = a.getString(R.styleable.BaseTitleBar_title);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(getContext(), R.layout.common_titlebar, this);
        mTitle = findViewById(R.id.tv_title);
        toolbar = findViewById(R.id.ioolbar);
        mTitle.setText(title);
        left_btn = findViewById(R.id.left_btn);
        right_btn = findViewById(R.id.right_btn);
        right_tv_btn = findViewById(R.id.right_tv_btn);
        right_iv_btn = findViewById(R.id.right_iv_btn);
        left_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the context is cast to Activity and finished; a non-Activity
                // context throws ClassCastException, which is caught and printed.
                if (mBackListener == null) {
                    try {
                        ((Activity) getContext()).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mBackListener.onBack();
                }


            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Zero insets clear the Toolbar's content inset so the inflated layout is not offset.
        setContentInsetsAbsolute(0, 0);
    }

    /**
     * 设置返回监听
     *
     * @param backListener
     */
    public void setBackListener(OnBackListener backListener) {
        mBackListener = backListener;
    }

    /**
     * 设置标题栏的文字
     *
     * @param title
     */
    public void setTitle(String title) {
        // An empty or null title is ignored and the current text stays.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    public void setBackground(int res) {
        // Applies to the inner view found by the ioolbar id, not to this Toolbar itself.
        toolbar.setBackgroundResource(res);
    }

    @Override
    public void setTitle(int title) {
        // Overrides Toolbar's setTitle(int) so resource titles go to mTitle instead of the
        // built-in title.
        mTitle.setText(getResources().getString(title));
    }

    public void setRightBt(int res, View.OnClickListener listener) {
        // Both right-button setters use the right_btn container as the click target, so each call
        // replaces the previous listener. Neither setter hides the other view.
        right_iv_btn.setVisibility(VISIBLE);
        right_iv_btn.setBackgroundResource(res);
        right_btn.setOnClickListener(listener);

    }

    public void setRightBt(String text, View.OnClickListener listener) {
        right_tv_btn.setVisibility(VISIBLE);
        right_tv_btn.setText(text);
        right_btn.setOnClickListener(listener);

    }

    public interface OnBackListener {
        public void onBack();
    }

}
