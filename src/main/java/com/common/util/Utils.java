package com.common.util;

import android.os.Environment;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 公共业务处理工具类,处理各种业务
 */
public class Utils {

    /**
     * Evaluated once, when the class loads.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/vstc/";
    private static long lastClickTime;
    private static final int FAST_CLICK_DELAY_TIME = 500;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The first call compares against 0, so it returns false. Taps 300 ms apart return true
        // and taps 600 ms apart return false. The time is stored even when the tap counts as fast,
        // so every tap in a steady burst under 500 ms returns true.
        boolean flag = (time - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = time;
        return flag;
    }

    public static String getString(TextView tv) {
        return tv.getText().toString().trim();
    }

    public static String getImgUrl(String url) {
        try {
            // The 6 skips the "token=" prefix. Everything after the first "token=" is URL-encoded
            // and appended back, so "…token=a b" becomes "…token=a+b". A url without a token is
            // returned as it is, and a null url lands in the catch and returns "".
            if (!url.contains("token=")) {
                return url;
            }
            String token = url.substring(url.indexOf("token=") + 6, url.length());
            String substring = getURLEncoderString(token);
            url = url.substring(0, url.indexOf("token=") + 6) + substring;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return url;
    }

    /**
     * 将字符串转成url格式
     */
    private static String getURLEncoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
