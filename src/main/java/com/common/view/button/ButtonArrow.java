/*
 * Builds a settings-style row by inflating a layout into this FrameLayout. The row has an optional
 * icon, a name, a value text, an optional red text, an arrow and an optional top divider. The XML
 * constructor reads attributes into fields first, and then init inflates the layout and applies
 * them. The setters change the inflated child views directly, so they need init to have run with a
 * non-null context.
 */
package com.common.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;

public class ButtonArrow extends FrameLayout {
    View view;
    TextView view_bt_arrow_name;
    TextView view_bt_arrow_text;
    ImageView view_bt_arrow_img;
    ImageView view_bt_arrow_arrow;
    /**
     * Attribute values held only until initView applies them to the inflated views.
     */
    private Drawable drawable = null;
    private String name = "";
    private boolean dividerTop;
    View view_bt_arrow_divider_top;
    private int name_color = Color.WHITE;
    TextView view_bt_arrow_text_red;

    /**
     * Without attributes: no icon, the divider is hidden, the name is empty and the name colour
     * is white.
     */
    public ButtonArrow(Context context) {
        super(context);
        init(context);
    }

    public ButtonArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads icon, name, name colour and top divider from XML. A missing divider_top means
        // false and a missing name_color means white.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonArrow);
        dividerTop = ta.getBoolean(R.styleable.ButtonArrow_divider_top, false);
        drawable = ta.getDrawable(R.styleable.ButtonArrow_icon);
        name = ta.getString(R.styleable.ButtonArrow_name);
        name_color = ta.getColor(R.styleable.ButtonArrow_name_color, Color.WHITE);
        // The fields must be set before init, because initView reads them once; changing them
        // later has no effect.
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
        if (context != null) {
            // Inflated with no parent and then added as the only child of this layout.
            view = LayoutInflater.from(context).inflate(R.layout.common_view_bt_arrow, null);
            addView(view);
            initView(view);
        }
    }

    private void initView(View view) {
        view_bt_arrow_divider_top = view.findViewById(R.id.view_bt_arrow_divider_top);
        view_bt_arrow_img = view.findViewById(R.id.view_bt_arrow_img);
        view_bt_arrow_name = view.findViewById(R.id.view_bt_arrow_name);
        view_bt_arrow_text = view.findViewById(R.id.view_bt_arrow_text);
        view_bt_arrow_text_red = view.findViewById(R.id.view_bt_arrow_text_red);
        view_bt_arrow_arrow = view.findViewById(R.id.view_bt_arrow_arrow);
        // The icon view's visibility changes only when an icon was given; otherwise it keeps the
        // visibility set in the layout.
        if (drawable!=null) {
            view_bt_arrow_img.setVisibility(VISIBLE);
            view_bt_arrow_img.setBackground(drawable);
        }
        // The divider is hidden unless divider_top was true.
        view_bt_arrow_divider_top.setVisibility(dividerTop?VISIBLE:GONE);
        view_bt_arrow_name.setText(name);
        view_bt_arrow_name.setTextColor(name_color);
    }

    /**
     * Returns this so the call can be chained.
     */
    public ButtonArrow setImg(int resourceId) {
        view_bt_arrow_img.setVisibility(VISIBLE);
        view_bt_arrow_img.setBackgroundResource(resourceId);
        return this;
    }

    public void setName(String name) {
        view_bt_arrow_name.setText(name);
    }

    public void setText(String text) {
        view_bt_arrow_text.setText(text);
    }

    /**
     * Setting red text also makes it visible; no method here hides it again.
     */
    public void setTextRed(String text) {
        view_bt_arrow_text_red.setText(text);
        view_bt_arrow_text_red.setVisibility(VISIBLE);
    }

    /**
     * Removes the arrow from layout; no method here shows it again.
     */
    public void setArrowHidden() {
        view_bt_arrow_arrow.setVisibility(GONE);
    }

    /**
     * Returns the TextView itself, not its text, so callers can style it.
     */
    public TextView getName() {
        return view_bt_arrow_name;
    }

    public TextView getValue() {
        return view_bt_arrow_text;
    }

}
