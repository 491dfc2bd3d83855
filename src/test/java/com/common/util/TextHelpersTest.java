/*
 * Checks small text helpers on Robolectric widgets: the input filter TextUtil installs,
 * LengthFilterUtil's width-weighted limit, Utils.getImgUrl's token encoding and
 * CustomTypefaceSpan's paint update.
 */
package com.common.util;

import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextPaint;
import android.widget.EditText;

import com.module.main.util.LengthFilterUtil;
import com.module.main.view.view.CustomTypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TextHelpersTest {

    @Test
    public void validStringKeepsLettersDigitsAndHanzi() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        TextUtil.setValidString(et);
        et.setText("a b!中_9");
        // The space, '!' and '_' are dropped, leaving four characters with the cursor placed after
        // them.
        assertEquals("ab中9", et.getText().toString());
        assertEquals(4, et.getSelectionStart());
    }

    @Test
    public void lengthFilterCountsWideCharsTwice() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setFilters(new InputFilter[]{new LengthFilterUtil(4)});
        et.setText("ab");
        // With a limit of 4, 'a' and 'b' count 1 each and '中' counts 2, so appending "中c" keeps
        // '中' (total 4) and drops 'c'.
        et.append("中c");
        assertEquals("ab中", et.getText().toString());
        // "中文字" weighs 6, so only the first two characters, weighing 4, are kept.
        et.setText("中文字");
        assertEquals("中文", et.getText().toString());
    }

    @Test
    public void imgUrlEncodesTheToken() {
        // The token is form-encoded: a space becomes '+' and '/' becomes %2F.
        assertEquals("http://h/i.png?token=a+b%2Fc", Utils.getImgUrl("http://h/i.png?token=a b/c"));
        assertEquals("", Utils.getImgUrl(null));
        // A URL without a token comes back unchanged.
        assertEquals("http://h/i.png?w=1", Utils.getImgUrl("http://h/i.png?w=1"));
    }

    @Test
    public void typefaceSpanSetsItsTypeface() {
        TextPaint paint = new TextPaint();
        new CustomTypefaceSpan("serif", Typeface.MONOSPACE).updateDrawState(paint);
        assertSame(Typeface.MONOSPACE, paint.getTypeface());
        new CustomTypefaceSpan("serif", null).updateMeasureState(paint);
        // A null typeface leaves the paint's current typeface, MONOSPACE from the step above, in
        // place.
        assertSame(Typeface.MONOSPACE, paint.getTypeface());
    }
}
