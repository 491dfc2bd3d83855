/*
 * Privacy-policy consent dialog whose body text contains a tappable link that opens
 * PrivacyPolicyActivity. initView reads the saved language, marks a fixed character range of the
 * hint string as a Clickable span and enables link clicks on the TextView. It also wires disagree
 * and consent to the listeners set through the two setters. Neither button dismisses the dialog,
 * and outside touches and the back key are ignored, so closing it is left to those listeners.
 */
package com.module.main.view.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.app.BaseApplication;
import com.common.util.JumpUtil;
import com.common.util.language.LanguageType;
import com.common.util.language.SpUtil;
import com.module.main.R;
import com.module.main.view.activity.PrivacyPolicyActivity;

public class PrivacyPolicyDialog extends Dialog {

    private DialogListener mDialogDisagreeListener;
    private DialogListener mDialogConsentListener;

    public void setDialogDisagreeListener(DialogListener mDialogDisagreeListener) {
        this.mDialogDisagreeListener = mDialogDisagreeListener;
    }

    public void setDialogConsentListener(DialogListener mDialogConsentListener) {
        this.mDialogConsentListener = mDialogConsentListener;
    }

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_privacy_policy);
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    public void onBackPressed() {
        // isShowing is true whenever the user can press back here, so back is swallowed and super
        // is not reached while the dialog is visible.
        if (isShowing()) {
            return;
        }
        super.onBackPressed();
    }


    private void initView() {
        // With no saved language, the default "ch" is compared against CHINESE and CHINESE_HK like
        // any other value.
        String language = SpUtil.getInstance(BaseApplication.getApp()).getString("language", "ch");
        SpannableString spannableString = new SpannableString(getContext().getString(R.string.privacy_policy_dialog_hint));
        if (language.equals(LanguageType.CHINESE.getLanguage()) || language.equals(LanguageType.CHINESE_HK.getLanguage())) {
            // The offsets are start-inclusive, end-exclusive character indexes into the translated
            // hint. setSpan throws if the string is shorter than the end index, so the offsets
            // must change with the string resources.
            spannableString.setSpan(new Clickable(startPrivacyPolicyListener), 60, 77, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new Clickable(startPrivacyPolicyListener), 198, 224, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView dialogContent = findViewById(R.id.dialog_content);
        dialogContent.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, and
        // the link would not respond.
        dialogContent.setMovementMethod(LinkMovementMethod.getInstance());

        Button btn_disagree = findViewById(R.id.btn_disagree);
        Button btn_consent = findViewById(R.id.btn_consent);

        btn_disagree.setOnClickListener(view -> {
            if (mDialogDisagreeListener != null) {
                mDialogDisagreeListener.onClick(view);
            }
        });

        btn_consent.setOnClickListener(view -> {
            if (mDialogConsentListener != null) {
                mDialogConsentListener.onClick(view);
            }
        });
    }

    /**
     * Initialized with the fields, before the constructor body, so it is ready when initView runs
     * from onCreate.
     */
    private View.OnClickListener startPrivacyPolicyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JumpUtil.toActivity(getContext(), PrivacyPolicyActivity.class);
        }
    };

    //内部类实现ClickableSpan 重写updateDrawState即可
    class Clickable extends ClickableSpan {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {    //构造方法用于实现点击事件的触发
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {                      //重写onClick方法，触发点击事件
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {     //自定义样式，直接作用在TextPaint上
            // super is not called, so the link gets this color but no underline.
            ds.setColor(PrivacyPolicyDialog.this.getContext().getResources().getColor(R.color.color_1492ef));
        }
    }
}
