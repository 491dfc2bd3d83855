package com.common.util;

import android.content.Context;

public class DimenUtil {

    /**
     * dp to pixels on this screen.
     */
    public static int getDp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
