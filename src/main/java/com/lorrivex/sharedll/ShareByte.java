package com.lorrivex.sharedll;

/**
 * Byte and hex text helpers.
 */
public class ShareByte {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * One byte as two upper-case hex digits, e.g. 0x0A gives "0A".
     */
    public static String byteToStr(byte b) {
        return "" + HEX[(b >> 4) & 0x0F] + HEX[b & 0x0F];
    }

    public static String Byte_IntToHex(int b) {
        return "0x" + byteToStr((byte) b);
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(byteToStr(b));
        return sb.toString();
    }

    /**
     * Hex digits with a space between bytes, e.g. "04 03 01 00".
     */
    public static String BytesToHex_HasSpace(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(byteToStr(bytes[i]));
        }
        return sb.toString();
    }

    /**
     * True for a non-empty even-length text of hex digits; spaces are ignored.
     */
    public static boolean isHex(String hex) {
        if (hex == null) return false;
        String s = hex.replace(" ", "");
        return s.length() > 0 && s.length() % 2 == 0 && s.matches("[0-9a-fA-F]+");
    }

    public static byte[] HexString2Bytes(String hex) {
        String s = hex.replace(" ", "");
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * The bytes in reverse order: little-endian data becomes big-endian.
     */
    public static byte[] getBigBytes(byte[] bytes) {
        byte[] big = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) big[i] = bytes[bytes.length - 1 - i];
        return big;
    }
}
