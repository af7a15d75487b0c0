// Stand-in for ActiveAndroid (not served): a statement run on the app's database.
package com.activeandroid.util;

import com.activeandroid.Cache;

public final class SQLiteUtils {

    private SQLiteUtils() {
    }

    public static void execSql(String sql) {
        Cache.openDatabase().execSQL(sql);
    }
}
