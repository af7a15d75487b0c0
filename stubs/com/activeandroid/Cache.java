// Stand-in for ActiveAndroid (not served): the app's one database ("Application.db"), opened on first
// use, and the tables of the model classes used so far.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

public final class Cache {

    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();

    private Cache() {
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) {
            Context context = AppContextUtils.getContext();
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
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            openDatabase().execSQL(info.createTableSql());
            sTables.put(type, info);
        }
        return info;
    }
}
