/*
 * Rejects file names that contain a path or wildcard character, or that are exactly "." or "..".
 */
package com.nd.android.sdp.netdisk.ui.utils;

import java.util.regex.Pattern;

/**
 * 文件名合法性检查
 */
public final class NameCheck {

    /** 文件名中不能出现的字符 */
    private static final Pattern ILLEGAL = Pattern.compile("[\\\\/:*?\"<>|]");

    private NameCheck() {
    }

    /**
     * 含非法字符，或为"."、".."
     */
    public static boolean isError(CharSequence name) {
        // Trimming comes first, so " .. " is also rejected; a null name throws
        // NullPointerException.
        String s = name.toString().trim();
        return ILLEGAL.matcher(s).find() || ".".equals(s) || "..".equals(s);
    }
}
