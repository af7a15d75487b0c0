// Stand-in for the ND platform library com.nd.smartcan.frame: hands out the app's OrmDatabaseHelper.
package com.nd.smartcan.frame.orm;

import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

public final class OrmHandler {

    private static Context sContext;
    private static OrmDatabaseHelper sHelper;

    private OrmHandler() {
    }

    /** 当前 Application 的数据库，没有 Application 时返回 null */
    public static synchronized OrmDatabaseHelper getOrmDatabaseHelper() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            return null;
        }
        if (sHelper == null || sContext != context) {
            sContext = context;
            sHelper = new OrmDatabaseHelper(context);
        }
        return sHelper;
    }
}
