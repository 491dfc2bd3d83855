/*
 * Builds intents for starting screens or returning results. Each public method passes its extras
 * through putExtras, which stores them in argument order under numbered keys.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Starts screens. Extras go in order under key_1, key_2, ... as String, int or Serializable.
 */
public class JumpUtil {

    public static void toActivity(Context context, Class<?> cls, Object... extras) {
        context.startActivity(putExtras(new Intent(context, cls), extras));
    }

    public static void toActivityForResult(Activity activity, Class<?> cls, int requestCode, Object... extras) {
        activity.startActivityForResult(putExtras(new Intent(activity, cls), extras), requestCode);
    }

    /**
     * Hands the extras back as RESULT_OK and closes the screen.
     */
    public static void returnResult(Activity activity, Object... extras) {
        activity.setResult(Activity.RESULT_OK, putExtras(new Intent(), extras));
        activity.finish();
    }

    private static Intent putExtras(Intent intent, Object... extras) {
        for (int i = 0; i < extras.length; i++) {
            // Keys count from 1: for extras ("a", 5), "a" goes under key_1 and 5 under key_2.
            String key = "key_" + (i + 1);
            Object extra = extras[i];
            // String is tested before Serializable, which a String also is, so it is stored as a
            // String extra. An extra that is none of the three types is skipped, and its key stays
            // unused.
            if (extra instanceof String) {
                intent.putExtra(key, (String) extra);
            } else if (extra instanceof Integer) {
                // The Integer is unboxed so it is stored as an int and can be read back with
                // getIntExtra.
                intent.putExtra(key, (int) (Integer) extra);
            } else if (extra instanceof Serializable) {
                intent.putExtra(key, (Serializable) extra);
            }
        }
        return intent;
    }
}
