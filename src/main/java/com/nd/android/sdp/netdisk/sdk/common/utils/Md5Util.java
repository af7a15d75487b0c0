/*
 * Turns a byte array into lowercase hex text, two characters per byte.
 */
package com.nd.android.sdp.netdisk.sdk.common.utils;

public final class Md5Util {

    private Md5Util() {
    }

    /**
     * 字节转为小写十六进制
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking maps the byte to 0–255, so -1 prints as ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
