// Stand-in for the ND library com.nd.hy.android.hermes: the application context and its resources.
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.nd.smartcan.frame.util.AppContextUtils;

public final class AppContextUtil {

    private static Context sContext;
    private static boolean sReady;

    private AppContextUtil() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setIsReady(boolean ready) {
        sReady = ready;
    }

    public static Context getContext() {
        return sContext != null ? sContext : AppContextUtils.getContext();
    }

    /** With no arguments the string as it stands (a template's placeholders stay). */
    public static String getString(int resId, Object... args) {
        return args.length == 0 ? getContext().getString(resId) : getContext().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }
}
