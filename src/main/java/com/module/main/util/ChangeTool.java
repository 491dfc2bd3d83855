package com.module.main.util;

/**
 * Hex helpers for the BLE frames. Every hex string is upper-case, two digits per byte.
 */
public class ChangeTool {

    /** The text's bytes as hex, e.g. "123456" gives "313233343536". */
    public static String strToHexString(String str) {
        return ByteArrToHex(str.getBytes());
    }

    /** An even number of digits: 5 gives "05", 300 gives "012C". */
    public static String IntToHex(int n) {
        String hex = Integer.toHexString(n).toUpperCase();
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /** The sum of space-separated hex bytes as two digits: "01 04" gives "05", "" gives "00". */
    public static String hexSum(String hex) {
        int total = 0;
        for (String s : hex.trim().split("\\s+")) {
            if (!s.isEmpty()) {
                total += Integer.parseInt(s, 16);
            }
        }
        return Byte2Hex((byte) total);
    }

    public static String Byte2Hex(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    public static int ByteToInt(byte b) {
        return b & 0xFF;
    }

    /** Unsigned big-endian value of bytes from..to, both included. */
    public static int ByteToInt(byte[] bytes, int from, int to) {
        int value = 0;
        for (int i = from; i <= to; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static byte[] HexToByteArr(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String ByteArrToHex(byte[] bytes) {
        return ByteArrToHex(bytes, "");
    }

    public static String ByteArrToHex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(Byte2Hex(bytes[i]));
        }
        return sb.toString();
    }
}
