// Stand-in for AigeStudio's WheelPicker (not served by the package registry): a scrolling wheel of
// text items built on the platform NumberPicker, reporting the item the user turns it to.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {

    public static final int ALIGN_CENTER = 0;

    private List data = new ArrayList();
    private boolean curtain;
    private final Paint curtainPaint = new Paint();

    public WheelPicker(Context context, AttributeSet attrs) {
        // Always the scrolling wheel: older themes (e.g. Theme.Dialog) would give NumberPicker's
        // legacy look with +/- buttons.
        super(context, attrs, 0, android.R.style.Widget_Material_NumberPicker);
    }

    /** Items are shown by their toString(). */
    public void setData(List data) {
        this.data = data;
        String[] labels = new String[data.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(data.get(i));
        }
        // The labels must cover the range at every step, so clear them before changing it.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(labels.length - 1, 0));
        setDisplayedValues(labels.length > 0 ? labels : null);
    }

    /** Jumps straight to the position; the wheel does not animate. */
    public void setSelectedItemPosition(int position, boolean animated) {
        setValue(position);
    }

    /** Fires only when the user turns the wheel, not on setSelectedItemPosition. */
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemSelected(WheelPicker.this, data.get(newVal), newVal);
            }
        });
    }

    /** A band behind the selected (middle) row. */
    public void setCurtain(boolean hasCurtain) {
        curtain = hasCurtain;
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainPaint.setColor(color);
        invalidate();
    }

    /** Fades the rows towards the top and bottom edges. */
    public void setAtmospheric(boolean hasAtmospheric) {
        setVerticalFadingEdgeEnabled(hasAtmospheric);
    }

    /** NumberPicker always centres its rows, which is the one alignment the dialogs ask for. */
    public void setItemAlign(int align) {
    }

    /** NumberPicker draws every row in one colour (API 29+), so the colour set last wins. */
    public void setSelectedItemTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
    }

    public void setItemTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (curtain) {
            // NumberPicker shows three rows; the middle one is the selection.
            int h = getHeight();
            canvas.drawRect(0, h / 3f, getWidth(), h * 2 / 3f, curtainPaint);
        }
        super.onDraw(canvas);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
