package com.module.main.util;

/**
 * @Description GBK转字符串
 */

public class GbkUtil {
    /**
     * Copies from index 1 up to the byte before the first FF, so bytes[0] is skipped; with no FF,
     * 18 bytes are read. Decoding uses GBK.
     */
    public static String getName(byte[] bytes) {
        String name = "";
        try {
            int len = 18;
            for (int i = 0; i < bytes.length; i++) {
                if (ChangeTool.Byte2Hex(bytes[i]).equals("FF")) {
                    len = i - 1;
                    break;
                }
            }
            byte[] nameBytes = new byte[len]; // 创建需要的数组
            System.arraycopy(bytes, 1, nameBytes, 0, len);
            name = new String(nameBytes, "GBK").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }


    /**
     * Encodes the name in GBK and pads it to 18 bytes with FF. A name longer than 18 bytes throws,
     * the exception is caught, and "" is returned.
     */
    public static String setName(String name) {
        String hex_str = "";
        try {
            byte[] block = new byte[18];
            for (int i = 0; i < 18; i++) {
                block[i] = (byte) 0xFF;
            }
            byte[] nameBytes = name.getBytes("GBK");
            System.arraycopy(nameBytes, 0, block, 0, nameBytes.length);
            hex_str = ChangeTool.ByteArrToHex(block);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex_str;
    }

}
