/*
 * Limits input length by weight: characters with a code above 128 count as two, all others as one.
 */
package com.module.main.util;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthFilterUtil implements InputFilter {
    private final int maxLength;

    /**
     * @param maxLength 最大长度，字符码大于128的字符计为2
     */
    public LengthFilterUtil(int maxLength) {

        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dindex = 0;
        int count = 0;
        // Weighs the existing text, leaving out the range dstart..dend that is about to be replaced.
        while (count <= maxLength && dindex < dest.length()) {
            char c = dest.charAt(dindex++);
            if (dindex > dstart && dindex <= dend) {
                continue;
            }
            // A code of exactly 128 still counts as one.
            if (c <= 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }
        // When the kept text alone exceeds the limit, the typed text is replaced by dest cut just
        // before the character that crossed it.
        if (count > maxLength) {
            return dest.subSequence(0, dindex - 1);
        }
        int sindex = 0;
        while (count <= maxLength && sindex < source.length()) {
            char c = source.charAt(sindex++);
            if (c <= 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }
        if (count > maxLength) {
            // The last character read pushed the count over the limit and is dropped; e.g. with
            // limit 4 and existing weight 3, typing "a中" keeps only "a".
            sindex--;
        }
        return source.subSequence(0, sindex);
    }
}
