/*
 * Settings menu showing the current language name and the app version, with entries that open the
 * language and privacy policy screens. initData registers this activity with ActivityUtil's
 * temporary list, then fills the rows, using getLanguage to turn the stored "language" code into a
 * display name. Clicks on the language and privacy rows open their screens.
 */
package com.module.main.view.activity;

import android.content.Intent;
import android.view.View;

import com.common.base.BaseAbsActivity;
import com.common.util.ActivityUtil;
import com.common.util.AppUtils;
import com.common.util.JumpUtil;
import com.common.util.language.LanguageType;
import com.common.util.language.SpUtil;
import com.common.view.button.ButtonArrow;
import com.module.main.R;

public class MenuActivity extends BaseAbsActivity {
    ButtonArrow menu_ba_language, menu_ba_version, menu_ba_privacy_policy;

    @Override
    protected int getLayout() {
        setImmersion();
        return R.layout.activity_menu;
    }

    @Override
    protected void initBundleData(Intent intent) {
    }

    @Override
    protected void initView() {
        menu_ba_language = (ButtonArrow) initById(R.id.menu_ba_language);
        menu_ba_version = (ButtonArrow) initById(R.id.menu_ba_version);
        menu_ba_privacy_policy = (ButtonArrow) initById(R.id.menu_ba_privacy_policy);
    }

    @Override
    protected void initData() {
        ActivityUtil.getInstance().addTempAct(this);
        // The version row gets no branch in onClickEvent, and its arrow is hidden.
        menu_ba_version.setArrowHidden();

        menu_ba_language.setText(getLanguage());
        menu_ba_version.setText(AppUtils.getVersionName(this));
    }

    //获取当前设置的语言
    public String getLanguage() {
        // Uses the same stored code and the same LanguageType order as
        // LanguageActivity.getLanguage. An unmatched code, including the "ch" default unless
        // CHINESE uses it, keeps the English name. Unlike LanguageActivity's list, ARABIC has a
        // name here.
        String language = SpUtil.getInstance(this).getString("language", "ch");
        String languageName = getString(R.string.english);
        if (language.equals(LanguageType.CHINESE.getLanguage()))
            languageName = getString(R.string.chinese_simplified);
        else if (language.equals(LanguageType.CHINESE_HK.getLanguage()))
            languageName = getString(R.string.chinese_traditional);
        else if (language.equals(LanguageType.ENGLISH.getLanguage()))
            languageName = getString(R.string.english);
        else if (language.equals(LanguageType.JAPANESE.getLanguage()))
            languageName = getString(R.string.japanese);
        else if (language.equals(LanguageType.RUSSIAN.getLanguage()))
            languageName = getString(R.string.russian);
        else if (language.equals(LanguageType.SPAIN.getLanguage()))
            languageName = getString(R.string.spanish);
        else if (language.equals(LanguageType.ARABIC.getLanguage()))
            languageName = getString(R.string.arabic);

        return languageName;
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == R.id.menu_ba_language) {
            JumpUtil.toActivity(MenuActivity.this, LanguageActivity.class);
        }
        /**
         * 隐私政策
         */
        else if (view.getId() == R.id.menu_ba_privacy_policy) {
            JumpUtil.toActivity(MenuActivity.this, PrivacyPolicyActivity.class);
        }
    }
}
