/*
 * Formats byte counts for display.
 */
package com.nd.module_im.common.utils;

import java.util.Locale;

/**
 * 文件大小的显示
 */
public final class Util {

    private Util() {
    }

    /**
     * 字节数的显示: B, KB, MB, GB
     */
    public static String getSize(long size) {
        // Below 1024 the count shows as whole bytes, e.g. 512B.
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until below it, capped at GB: 1536 gives 1.5KB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
