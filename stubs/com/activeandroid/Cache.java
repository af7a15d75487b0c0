// Stand-in for ActiveAndroid (not served): the app's one database ("Application.db"), opened on first
// use by the running application, and the tables of the model classes used so far.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

public final class Cache {

    private static SQLiteOpenHelper sHelper;
    private static Context sContext;
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();

    private Cache() {
    }

    public static synchronized SQLiteDatabase openDatabase() {
        Context context = AppContextUtils.getContext();
        if (sHelper == null || sContext != context) {
            // a new application (process) opens its own database
            sContext = context;
            sTables.clear();
            sHelper = new SQLiteOpenHelper(context, "Application.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /** The table of a model class, made if it is not there yet. */
    public static synchronized TableInfo getTableInfo(Class<?> type) {
        SQLiteDatabase db = openDatabase();
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            db.execSQL(info.createTableSql());
            sTables.put(type, info);
        }
        return info;
    }
}
