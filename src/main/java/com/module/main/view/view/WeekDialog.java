/*
 * Bottom sheet listing Week entries with a check mark per row, used to pick a set of them. The
 * constructor keeps the caller's list itself. Tapping a row flips that Week's selected flag in
 * place and redraws the list. Enter joins the ids of the selected entries with spaces and hands
 * them to the listener; because the flags live on the caller's objects, toggles made before Cancel
 * also stay on them.
 */
package com.module.main.view.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.adapter.QuickAdapter;
import com.common.view.recyclerview.LQRRecyclerView;
import com.module.main.R;
import com.module.main.bean.Week;

import java.util.ArrayList;
import java.util.List;

public class WeekDialog extends Dialog implements View.OnClickListener, QuickAdapter.ItemClickListeners<Week> {

    private Context context;
    private TextView item_dialog_week_tv_cancel, item_dialog_week_tv_enter;
    private LQRRecyclerView item_dialog_week_recyclerView;
    private QuickAdapter adapter;
    private List<Week> list = new ArrayList<>();
    private OnMenuListener mOnMenuListener;

    public WeekDialog(Context context, List<Week> list, OnMenuListener mOnMenuListener) {
        super(context, R.style.ButtomMenuDialogStyle);
        this.context = context;
        // The caller's list replaces the empty default with no copy, so every change to selected
        // is visible to the caller.
        this.list = list;
        this.mOnMenuListener = mOnMenuListener;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_week);
        setCancelable(false);//点击外部不可dismiss
        setCanceledOnTouchOutside(false);//点击外部不可dismiss

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }


    private void initView() {
        item_dialog_week_tv_cancel = findViewById(R.id.item_dialog_week_tv_cancel);
        item_dialog_week_tv_enter = findViewById(R.id.item_dialog_week_tv_enter);
        item_dialog_week_tv_cancel.setOnClickListener(this);
        item_dialog_week_tv_enter.setOnClickListener(this);

        item_dialog_week_recyclerView = findViewById(R.id.item_dialog_week_recyclerView);
        item_dialog_week_recyclerView.setAdapter(adapter = new QuickAdapter<Week>(context, R.layout.item_dialog_week_menu, list, this) {
            @Override
            public void convert(ViewHolder helper, Week item, int position) {
                helper.setText(R.id.item_dialog_menu_tv_name, item.name);
                // Selected rows show the check image and others a transparent background, so the
                // mark follows the flag on each rebind.
                helper.setBackgroundRes(R.id.item_dialog_menu_tv_select, item.selected ? R.mipmap.ic_select : R.drawable.common_bg_transparency);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_dialog_week_tv_cancel) {
            this.dismiss();

        } else if (v.getId() == R.id.item_dialog_week_tv_enter) {
            // Example: ids 1, 3 and 5 selected give "1 3 5 ", which trim turns into "1 3 5"; no
            // selection gives an empty string.
            StringBuffer sb = new StringBuffer();
            for (Week obj : list) {
                if (obj.selected) sb.append(obj.id + " ");
            }
            //回调内部点击事件
            if (mOnMenuListener != null) {
                mOnMenuListener.onMenuClick(this, sb.toString().trim());
            }
            this.dismiss();
        }
    }


    @Override
    public void onItemClick(View v, Week item, int position) {
        item.selected = !item.selected;
        // A full refresh rebinds every row, so convert redraws the changed mark.
        adapter.notifyDataSetChanged();
    }


    //内部点击回调事件
    public interface OnMenuListener {
        void onMenuClick(Dialog dialog, String ids);
    }
}
