/*
 * Returns the app's label, loaded through the package manager and turned into a String.
 */
package com.nd.hy.android.ele.exam.utils;

import android.content.Context;

/**
 * Facts about the app.
 */
public class ApplicationUtil {

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
