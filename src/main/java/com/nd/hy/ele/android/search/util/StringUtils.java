/*
 * Treats null and whitespace-only text alike as empty, so "  " counts as empty.
 */
package com.nd.hy.ele.android.search.util;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
