/*
 * Text span that puts a given Typeface on the paint for both measuring and drawing, so the
 * laid-out width matches the rendered glyphs.
 */
package com.module.main.view.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeface(paint, typeface);
    }

    /**
     * Neither override calls super, so the family string only reaches the base class; a null
     * typeface leaves the paint as it was.
     */
    private static void applyCustomTypeface(Paint paint, Typeface tf) {
        if (tf != null) {
            paint.setTypeface(tf);
        }
    }
}
