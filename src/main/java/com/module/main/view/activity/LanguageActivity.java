/*
 * Lets the user pick the app language from a fixed list and applies it on confirm. initData reads
 * the stored code through getLanguage to preselect a row, and onItemClick only moves the selection
 * mark held in select. The toolbar's right button passes the matching LanguageType code to
 * changeLanguage. That method stores the code under "language", then restarts MainActivity in a
 * cleared task so no screen keeps the old language. The row order in list must match the index
 * mapping in getLanguage and onClickEvent.
 */
package com.module.main.view.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.common.adapter.QuickAdapter;
import com.common.app.BaseApplication;
import com.common.base.BaseAbsActivity;
import com.common.util.language.LanguageType;
import com.common.util.language.LanguageUtil;
import com.common.util.language.SpUtil;
import com.common.view.recyclerview.LQRRecyclerView;
import com.module.main.R;
import com.module.main.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseAbsActivity implements QuickAdapter.ItemClickListeners<LanguageBean> {
    private LQRRecyclerView recyclerview;
    private QuickAdapter mQuickAdapter;

    private List<LanguageBean> list = new ArrayList<>();

    /**
     * Row index carrying the check mark; it stays -1 until initData replaces it with the stored
     * language's index, and it is only read back when the confirm button is pressed.
     */
    int select = -1;

    @Override
    protected int getLayout() {
        setImmersion();
        return R.layout.activity_language;
    }

    @Override
    protected void initBundleData(Intent intent) {
    }

    @Override
    protected void initView() {
        recyclerview = findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        // The right toolbar button confirms the choice; its click arrives in onClickEvent with the
        // id right_btn.
        toolbar.setRightBt(getString(R.string.enter), this);

        select = getLanguage();
        // Each bean pairs the language's own name with its name in the current locale; the
        // insertion order gives the 0 to 5 indexes used by getLanguage and onClickEvent.
        list.add(new LanguageBean("中文简体", getString(R.string.chinese_simplified)));
        list.add(new LanguageBean("中文繁体", getString(R.string.chinese_traditional)));
        list.add(new LanguageBean("English", getString(R.string.english)));
        list.add(new LanguageBean("日本語", getString(R.string.japanese)));
        list.add(new LanguageBean("P\u0443\u0441\u0441\u043a\u0438\u0439", getString(R.string.russian)));
        list.add(new LanguageBean("Español", getString(R.string.spanish)));
        recyclerview.setAdapter(mQuickAdapter = new QuickAdapter<LanguageBean>(this, R.layout.item_list_language, list, this) {
            @Override
            public void convert(ViewHolder helper, LanguageBean item, int position) {
                helper.setText(R.id.item_list_language_name, item.name);
                helper.setText(R.id.item_list_language_text, item.language);
                // Hides the divider under the last row: with six rows, only position 5 has none.
                helper.setVisibility(R.id.item_list_language_lines, position != (list.size() - 1));
                // Only the row whose position equals select shows the check image; every other row
                // gets a transparent background, so rebinding clears the old mark.
                helper.setBackgroundRes(R.id.item_list_language_choose, select == position ? R.mipmap.ic_select : R.drawable.common_bg_transparency);
            }
        });
    }

    @Override
    public void onItemClick(View view, LanguageBean item, int position) {
        // Only the visual choice changes here; nothing is saved until the confirm button calls
        // changeLanguage.
        select = position;
        mQuickAdapter.notifyDataSetChanged();
    }

    private void changeLanguage(String language) {
        //安卓7.0以下需保存语言类型
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeAppLanguage(BaseApplication.getApp(), language);
        }
        // The stored code is what getLanguage here and in MenuActivity read back.
        SpUtil.getInstance(this).putString("language", language);


        /**
         * 注意需要回收之前的页面，否则容易造成一个旧页面显示，另一个是语言切换后的页面
         */
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // After the cleared task restarts MainActivity, the menu is launched and this screen
        // finishes.
        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }

    //获取当前设置的语言
    public int getLanguage() {
        // Maps the stored code to a row index. A code matching none of the listed LanguageType
        // values, including the "ch" default unless CHINESE uses that same code, keeps index 2,
        // the English row. ARABIC yields 6, which has no row in the list, so no row is marked.
        String language = SpUtil.getInstance(this).getString("language", "ch");
        int languageIndex = 2;
        if (language.equals(LanguageType.CHINESE.getLanguage())) languageIndex = 0;
        else if (language.equals(LanguageType.CHINESE_HK.getLanguage())) languageIndex = 1;
        else if (language.equals(LanguageType.ENGLISH.getLanguage())) languageIndex = 2;
        else if (language.equals(LanguageType.JAPANESE.getLanguage())) languageIndex = 3;
        else if (language.equals(LanguageType.RUSSIAN.getLanguage())) languageIndex = 4;
        else if (language.equals(LanguageType.SPAIN.getLanguage())) languageIndex = 5;
        else if (language.equals(LanguageType.ARABIC.getLanguage())) languageIndex = 6;
        return languageIndex;
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == R.id.right_btn) {
            // Each index sends the LanguageType code in the same order as getLanguage; any other
            // value of select does nothing.
            if (select == 0) changeLanguage(LanguageType.CHINESE.getLanguage());
            else if (select == 1) changeLanguage(LanguageType.CHINESE_HK.getLanguage());
            else if (select == 2) changeLanguage(LanguageType.ENGLISH.getLanguage());
            else if (select == 3) changeLanguage(LanguageType.JAPANESE.getLanguage());
            else if (select == 4) changeLanguage(LanguageType.RUSSIAN.getLanguage());
            else if (select == 5) changeLanguage(LanguageType.SPAIN.getLanguage());
            else if (select == 6) changeLanguage(LanguageType.ARABIC.getLanguage());
        }
    }
}
