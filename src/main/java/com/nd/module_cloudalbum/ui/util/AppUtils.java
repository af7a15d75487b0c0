/*
 * Static helpers for the app's version code and the current user's id, plus the suffix that splits
 * preference files by user.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 应用与当前用户.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static int getAppVersion() {
        Context context = AppFactory.instance().getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version when the package lookup fails.
            return 0;
        }
    }

    public static String getCurrentUid() {
        return UserContext.getCurrentUserId();
    }

    public static String getUserId() {
        return UserContext.getCurrentUserId();
    }

    /** 按用户分开存放的设置文件的后缀. */
    public static String getPrefsSuffix() {
        // Uses the cached id, like AccountManager.getAccountId; a null id yields the suffix _null.
        return "_" + UserContext.getCachedUserId();
    }
}
