/*
 * String helpers: a null-or-empty check, where whitespace-only text counts as non-empty, and
 * resource string lookups, plain or formatted, through the application context from
 * AppContextUtil.
 */
package com.nd.hy.android.enroll.utils;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class EnrollStringUtil {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static String getAppContextString(int id)
    {
        return getAppContext().getString(id);
    }

    public static String getAppContextString(int id,Object... formatArgs)
    {
        return getAppContext().getString(id,formatArgs);
    }

    private static Context getAppContext()
    {
        return AppContextUtil.getContext();
    }
}
