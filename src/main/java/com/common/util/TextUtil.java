/*
 * Keeps an EditText limited to ASCII letters, digits and common CJK ideographs. After each change
 * the watcher cleans the whole text with isValidString, writes it back only if it changed and
 * moves the cursor to the end.
 */
package com.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextUtil {

    /**
     * The listener stays attached for the life of the EditText; calling this twice adds a second
     * watcher.
     */
    public static void setValidString(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The field's full current text is cleaned, not just the changed range.
                String editable = et.getText().toString();
                String str = isValidString(editable);
                // setText fires this watcher again. The second pass finds the text already clean
                // and stops here, which prevents an endless loop.
                if (!editable.equals(str)) {
                    et.setText(str);
                    //设置新的光标所在位置
                    et.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 限制EditText文字的输入
     *
     * @param strChar
     * @return
     * @throws PatternSyntaxException
     */
    public static String isValidString(String strChar) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String strPattern = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Every character outside a–z, A–Z, 0–9 and U+4E00–U+9FA5 is removed, so "a b!中" becomes
        // "ab中".
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strChar);
        return m.replaceAll("").trim();
    }

}
