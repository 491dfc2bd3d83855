/*
 * Builds the hex command strings sent to the device. Most builders put a one-byte command code
 * before the payload, append a checksum from makeChecksum and an FF end byte, then prefix a fixed
 * header such as AAB002. updateName instead uses a CC prefix and no end byte. The result is plain
 * hex digits, which BleManager.write converts to bytes before sending.
 */
package com.module.main.util;

import java.util.Calendar;

public class AD090 {
    /***
     * 密码传输
     * @param str
     * @return
     */
    public static String sendPwd(String str) {
        // The password is hex-encoded by ChangeTool first; the checksum covers the code and
        // payload but not the header.
        str = "02" + ChangeTool.strToHexString(str);
        String sum = makeChecksum(str);
        str = str + sum + "FF";
        str = "AAB007" + str;
        return str;
    }

    /**
     * 修改密码
     *
     * @param str
     * @return
     */
    public static String updatePwd(String str) {
        str = "03" + ChangeTool.strToHexString(str);
        String sum = makeChecksum(str);
        str = str + sum + "FF";
        str = "AAB007" + str;
        return str;
    }

    /**
     * 修改时间
     *
     * @return
     */
    public static String updateTime() {
        Calendar calendar = Calendar.getInstance();
        String time = "04";
        time += ChangeTool.IntToHex(calendar.get(Calendar.HOUR_OF_DAY));
        time += ChangeTool.IntToHex(calendar.get(Calendar.MINUTE));
        time += ChangeTool.IntToHex(calendar.get(Calendar.SECOND));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the device gets 0 to 6.
        time += ChangeTool.IntToHex(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        String sum = makeChecksum(time);
        time = time + sum + "FF";
        time = "AAB005" + time;
        return time;
    }

    /**
     * 获取id
     *
     * @param str 数据
     * @return
     */
    public static String getID(String str) {
        // The payload is appended as given, so callers must pass hex digits.
        str = "05" + str;
        String sum = makeChecksum(str);
        str = str + sum + "FF";
        str = "AAB002" + str;
        return str;
    }

    /**
     * 获取全部定时
     *
     * @param id 数据
     * @return
     */
    public static String getTiming(String id) {
        id = "20" + id;
        String sum = makeChecksum(id);
        id = id + sum + "FF";
        id = "AAB002" + id;
        return id;
    }

    /**
     * 增加修改定时
     *
     * @param id    对应id
     * @param shour 开始小时
     * @param smin  开始分钟
     * @param ehour 结束小时
     * @param emin  结束分钟
     * @param time  执行时间
     * @param week  周
     * @return
     */
    public static String updateTiming(int id, int shour, int smin, int ehour, int emin, int time, String week) {
        StringBuffer sb = new StringBuffer();
        sb.append("40");
        sb.append(ChangeTool.IntToHex(id));
        sb.append(ChangeTool.IntToHex(shour));
        sb.append(ChangeTool.IntToHex(smin));
        sb.append(ChangeTool.IntToHex(ehour));
        sb.append(ChangeTool.IntToHex(emin));
        // 模式 固定为3
        sb.append(ChangeTool.IntToHex(3));
        String hex = ChangeTool.IntToHex(time);
        // Pads a two-digit value to four digits so the duration takes two bytes, e.g. 3C becomes
        // 003C.
        if (hex.length() <= 2)
            hex = "00" + hex;
        sb.append(hex);
        // The week byte comes from ChangeTool.hexSum of the day codes, the same key
        // Analytical.getWeekComb uses to map it back.
        String byteStr = ChangeTool.hexSum(week);
        sb.append(byteStr);
        String sum = makeChecksum(sb.toString());
        return "AAB00A" + sb.toString() + sum + "FF";
    }

    /**
     * 删除定时
     *
     * @param id
     * @return
     */
    public static String deleteTiming(int id) {
        // Deletion reuses code 40, with fixed bytes in the eight positions that updateTiming fills
        // with times, mode, duration and week.
        String timing = "40" + ChangeTool.IntToHex(id) + "FFFFFFFFFFFFFF7F";
        String sum = makeChecksum(timing);
        return "AAB00A" + timing + sum + "FF";
    }


    //发送指令
    public static String sendCmd(String data) {
        String cmd = "07" + data;
        String sum = makeChecksum(cmd);
        cmd = cmd + sum + "FF";
        cmd = "AAB002" + cmd;
        return cmd;
    }

    //获取设备名称
    public static String getName() {
        String name = "08" + "01";
        String sum = makeChecksum(name);
        name = name + sum + "FF";
        name = "AAB002" + name;
        return name;
    }

    //设置设备名称
    public static String updateName(String data) {
        // GbkUtil.setName returns the name as 18 GBK bytes padded with FF, or an empty string when
        // it throws.
        String cmd = GbkUtil.setName(data);

        String sum = makeChecksum(cmd);
        cmd = "CC" + cmd + sum;
        return cmd;
    }

    //生成校验值
    public static String makeChecksum(String data) {
        // Empty or null input returns the single digit 0, not a two-digit byte.
        if (data == null || data.equals("")) {
            return "0";
        }
        int total = 0;
        int len = data.length();
        int num = 0;
        // Reads two hex digits per step, so data needs an even length; an odd length makes
        // substring throw.
        while (num < len) {
            String s = data.substring(num, num + 2);
            total += Integer.parseInt(s, 16);
            num = num + 2;
        }
        /**用256求余最大是255,即16进制的FF*/
        int mod = total % 256;
        // E.g. 0801 sums to 8 + 1 = 9 and yields 255 - 9 = 246, so the body plus the checksum
        // totals 255 modulo 256.
        return ChangeTool.IntToHex(255 - mod);
    }

    /**
     * Constant reply frame, returned without computing a checksum.
     */
    public static String replyReport() {
        return "AAA1020001FEFF";
    }
}
