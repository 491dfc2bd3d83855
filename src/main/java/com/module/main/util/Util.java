/*
 * Builds zero-padded time text, picks a free timing id, and chooses a device's image and display
 * label from its name by testing for "AD090" or "880BL". The image colour comes from the digit at
 * index 5 of the name. Stored history records supply saved names and can be searched by ID.
 */
package com.module.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.dao.entity.DeviceHistory;
import com.common.dao.helper.DeviceDaoHelper;
import com.common.util.LogUtils;
import com.module.main.R;
import com.module.main.bean.TimingBean;

import java.util.List;

public class Util {

    /**
     * Pads a single digit with a leading zero, so 7 gives "07" and 12 stays "12". The argument
     * must not be null, since the comparison unboxes it.
     */
    public static String getTimeFormat(Integer i) {
        return (i < 10 ? "0" : "") + i;
    }

    public static String getTime(Integer h, Integer m) {
        return getTimeFormat(h) + ":" + getTimeFormat(m);
    }

    /**
     * Marks each used id in an eight-slot array and returns the lowest unmarked slot, so ids 0, 1
     * and 3 in use give 2. Every id in the list must lie in 0–7 to index the array. When all eight
     * are taken, the method returns 0.
     */
    public static int getNewID(List<TimingBean> list) {
        int[] id = new int[8];
        for (int i = 0; i < id.length; i++) {
            id[i] = -1;
        }
        for (int i = 0; i < list.size(); i++) {
            int timingId = list.get(i).id;
            id[timingId] = timingId;
        }
        for (int i = 0; i < id.length; i++) {
            if (id[i] == -1) {
                return i;
            }
        }
        return 0;
    }

    /**
     * For AD090, a colour digit of 0 gives black and any other digit white. For 880BL, 0 gives
     * black, 8 gray and anything else white. Names that fail checkSearch, or that match neither
     * model, get the transparent background.
     */
    public static int getDeviceImg(String devName) {
        // Passing this check guarantees at least 13 characters, so getColourDigit's substring(5, 6)
        // is in range.
        if (!checkSearch(devName)) {
            return R.drawable.common_bg_transparency;
        }
        int f = getColourDigit(devName);
        if (devName.contains("AD090")) {
            if (f == 0) {
                return R.mipmap.ic_090_black;
            } else if (f == 9) {
                return R.mipmap.ic_090_white;
            }
            return R.mipmap.ic_090_white;
        } else if (devName.contains("880BL")) {
            if (f == 0) {
                return R.mipmap.ic_880bl_black;
            } else if (f == 8) {
                return R.mipmap.ic_880bl_gray;
            } else if (f == 9) {
                return R.mipmap.ic_880bl_white;
            }
            return R.mipmap.ic_880bl_white;
        }
        return R.drawable.common_bg_transparency;
    }

    /**
     * Uses the same selection as getDeviceImg but with the large images. There is no checkSearch
     * step, so the name must already reach index 5.
     */
    public static int getBigDeviceImg(String devName) {
        int f = getColourDigit(devName);
        if (devName.contains("AD090")) {
            if (f == 0) {
                return R.mipmap.ic_big_090_black;
            } else if (f == 9) {
                return R.mipmap.ic_big_090_white;
            }
            return R.mipmap.ic_big_090_white;
        } else if (devName.contains("880BL")) {
            if (f == 0) {
                return R.mipmap.ic_big_880bl_black;
            } else if (f == 8) {
                return R.mipmap.ic_big_880bl_gray;
            } else if (f == 9) {
                return R.mipmap.ic_big_880bl_white;
            }
            return R.mipmap.ic_big_880bl_white;
        }
        return R.drawable.common_bg_transparency;
    }

    /**
     * The digit at index 5 of the name selects the image's colour. A non-digit gives 0, which
     * picks the black image.
     */
    private static int getColourDigit(String devName) {
        try {
            return Integer.parseInt(devName.substring(5, 6));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A name containing "AD090" gets the aroma label. Every other name, including any other model,
     * gets the spray label.
     */
    public static String getName(Context context, String devName) {
        if (devName.contains("AD090")) {
            return context.getString(R.string.smart_aroma_dispenser);
        } else {
            return context.getString(R.string.smart_spray_dispenser);
        }
    }

    /**
     * Prefers the name saved in the history record and falls back to the model label. A record
     * must exist for the ID, because its name is read without a null check.
     */
    public static String getHistoryName(Context context, String ID) {
        DeviceHistory history = DeviceDaoHelper.getInstance().getDataById(ID);
        if (TextUtils.isEmpty(history.name)) {
            return getName(context, ID);
        } else {
            return history.name;
        }
    }

    /**
     * Returns the first record whose ID equals boundName, or null when none matches, and logs each
     * comparison. boundName must not be null.
     */
    public static DeviceHistory findHistory(String boundName, List<DeviceHistory> historyList) {
        for (DeviceHistory history : historyList) {
            LogUtils.d("findHistory: historyName:" + history.ID + " , boundName:" + boundName);
            if (boundName.equals(history.ID)) {
                LogUtils.d("findHistory: true");
                return history;
            } else {
                LogUtils.d("findHistory: false");
            }
        }
        return null;
    }

    /**
     * 验证可搜索的设备
     */
    public static boolean checkSearch(String devName) {
        if (TextUtils.isEmpty(devName)) {
            return false;
        }
        if (devName.equals("NULL")) {
            return false;
        }
        return devName.trim().length() >= 13;
    }

}
