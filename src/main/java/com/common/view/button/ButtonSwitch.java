/*
 * Builds a labelled toggle row by inflating a layout that holds an optional icon, a name and a
 * ToggleButton. Icon and name come from the ButtonArrow attribute set in XML and are applied once
 * after inflation. Callers read and listen to the switch through getToggleButton.
 */
package com.common.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.R;

public class ButtonSwitch extends FrameLayout {
    View view;
    TextView common_view_bt_switch_name;
    ImageView common_view_bt_switch_img;
    ToggleButton common_view_bt_switch_tb;
    private Drawable drawable = null;
    private String name = "";


    public ButtonSwitch(Context context) {
        super(context);
        init(context);
    }

    public ButtonSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the ButtonArrow styleable, so this view only takes its icon and name attributes;
        // any other ButtonArrow attributes set on it are ignored.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonArrow);
        drawable = ta.getDrawable(R.styleable.ButtonArrow_icon);
        name = ta.getString(R.styleable.ButtonArrow_name);
        ta.recycle();
        init(context);
    }


    private void init(Context context) {
        if (context != null) {
            // Inflated with no parent, then added as the only child; the find calls below depend
            // on the ids in this layout.
            view = LayoutInflater.from(context).inflate(R.layout.common_view_bt_switch, null);
            addView(view);
            initView(view);
        }
    }

    private void initView(View view) {
        common_view_bt_switch_img = view.findViewById(R.id.common_view_bt_switch_img);
        common_view_bt_switch_name = view.findViewById(R.id.common_view_bt_switch_name);
        common_view_bt_switch_tb = view.findViewById(R.id.common_view_bt_switch_tb);
        // The icon is shown only when one was given in XML.
        if (drawable!=null) {
            common_view_bt_switch_img.setVisibility(VISIBLE);
            common_view_bt_switch_img.setBackground(drawable);
        }
        common_view_bt_switch_name.setText(name);
    }

    public void setName(String name) {
        common_view_bt_switch_name.setText(name);
    }

    /**
     * Exposes the inner ToggleButton so callers can read or set its checked state and attach
     * listeners.
     */
    public ToggleButton getToggleButton() {
        return common_view_bt_switch_tb;
    }


}
