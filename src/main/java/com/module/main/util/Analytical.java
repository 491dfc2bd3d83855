/*
 * Converts between device timer data and display values. analyticalTiming decodes a received timer
 * frame into a TimingBean. It maps the frame's week byte through weekComb, the table that
 * getWeekComb builds from every subset of the seven day codes. The week is kept as space-separated
 * day codes such as "01 04", which getWeekMap turns into a selection list and getWeekStr into a
 * readable label.
 */
package com.module.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.module.main.R;
import com.module.main.bean.TimingBean;
import com.module.main.bean.Week;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Analytical {
    public static TimingBean analyticalTiming(byte[] bytes) {
        TimingBean timingBean = new TimingBean();
        // Reads fixed offsets: id at 4, start hour and minute at 5 and 6, end hour and minute at 7
        // and 8. Byte 9 is skipped, and the duration spans bytes 10 to 11.
        timingBean.id = ChangeTool.ByteToInt(bytes[4]);
        timingBean.startHour = ChangeTool.ByteToInt(bytes[5]);
        timingBean.startMin = ChangeTool.ByteToInt(bytes[6]);
        timingBean.endHour = ChangeTool.ByteToInt(bytes[7]);
        timingBean.endMin = ChangeTool.ByteToInt(bytes[8]);
        timingBean.time = ChangeTool.ByteToInt(bytes, 10, 11);
        // weekComb stays null until getWeekComb runs, so that call must come first; a byte with no
        // matching entry leaves week null.
        timingBean.week = weekComb.get(ChangeTool.Byte2Hex(bytes[12]));
        return timingBean;
    }

    public static int getWeekIndex(String id, List<Week> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(id)) {
                return i;
            }
        }
        // An unknown id falls back to index 0, so getWeekMap then marks the "01" entry.
        return 0;
    }

    /**
     * 当前选中的周几
     */
    public static List getWeekMap(Context context, String week) {
        List<Week> weeks = new ArrayList<>();
        weeks.add(new Week("01", context.getString(R.string.mon), false));
        weeks.add(new Week("02", context.getString(R.string.tue), false));
        weeks.add(new Week("04", context.getString(R.string.wed), false));
        weeks.add(new Week("08", context.getString(R.string.thu), false));
        weeks.add(new Week("10", context.getString(R.string.fri), false));
        weeks.add(new Week("20", context.getString(R.string.sat), false));
        weeks.add(new Week("40", context.getString(R.string.sun), false));
        if (TextUtils.isEmpty(week)) {
            return weeks;
        }
        // Splits on single whitespace characters, e.g. "01 10" marks the mon and fri entries.
        String[] weekChild = week.split("\\s");
        for (String s : weekChild) {
            int i = getWeekIndex(s, weeks);
            weeks.get(i).selected = true;
        }
        return weeks;
    }


    public static String getWeekStr(Context context, String week) {
        if (TextUtils.isEmpty(week))
            return "";
        HashMap<String, String> weekMap = new HashMap<>();
        weekMap.put("01", context.getString(R.string.mon));
        weekMap.put("02", context.getString(R.string.tue));
        weekMap.put("04", context.getString(R.string.wed));
        weekMap.put("08", context.getString(R.string.thu));
        weekMap.put("10", context.getString(R.string.fri));
        weekMap.put("20", context.getString(R.string.sat));
        weekMap.put("40", context.getString(R.string.sun));
        StringBuffer stringBuffer = new StringBuffer();
        String[] weekChild = week.split("\\s");
        // All seven codes give the every-day label instead of a list of names.
        if (weekChild.length == 7) {
            return context.getString(R.string.every_day);
        }
        for (String s : weekChild) {
            stringBuffer.append(weekMap.get(s));
            stringBuffer.append("/");
        }
        if (stringBuffer.length() > 1)
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString();
    }

    static HashMap<String, String> weekComb;

    public static void getWeekComb() {
        // The table is built once and reused; it maps the hexSum of each combination back to that
        // combination's string.
        if (weekComb == null) {
            weekComb = new HashMap<>();
            String[] weekCodes = {"01", "02", "04", "08", "10", "20", "40"};
            for (String s : getAllComb(Arrays.asList(weekCodes))) {
                weekComb.put(ChangeTool.hexSum(s), s);
            }
        }

    }

    public static List<String> getAllComb(List<String> list) {
        List<String> result = new ArrayList<>();
        // 创建容量为2的n次方的位图
        long size = (long) Math.pow(2, list.size());
        for (long i = 0; i < size; i++) {
            StringBuffer str = new StringBuffer();
            // 遍历所有元素
            long flag;
            for (int j = 0; j < list.size(); j++) {
                // 检查第j位是否为1
                flag = i >>> j;
                if ((flag & 1) == 1) {
                    str.append(list.get(j)).append(" ");
                }
            }
            result.add(str.toString().trim());
        }
        return result;
    }

    public static String getTimeStr(Context context, int time) {
        // Integer division truncates, e.g. 150 gives " 2 " followed by the minute word.
        return " " + time / 60 + " " + context.getString(R.string.minute);
    }

    public static int getTimingIndex(List<TimingBean> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (id == list.get(i).id)
                return i;
        }
        // Returns -1 when no timer has that id.
        return -1;
    }
}
