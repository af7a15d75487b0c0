/*
 * Keeps one process-wide SQLite helper for a database with a single table of reported exceptions,
 * one row per exception with its code, stack, extras blob, level, logger, message and timestamp.
 * instance lazily builds the shared helper, and onDestroy closes it and clears the reference so
 * the next instance call builds a fresh one. The constructor opens the writable database at once,
 * which creates the table through onCreate on first run. getCount reads the table's row count.
 */
package com.nd.android.exception;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "db_report_exception";
    private static final int DATABASE_VERSION = 1;
    /**
     * level, logger and message are declared not null, so an insert lacking any of them is
     * rejected; IF NOT EXISTS lets the statement run harmlessly against an existing table.
     */
    private static final String DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + Constant.TABLE_NAME + " ( "
                    + BaseColumns._ID +" integer primary key autoincrement, "
                    + Constant.TRACE_ID + " text, "
                    + Constant.ERROR_CODE + " text, "
                    + Constant.ERROR_STACK + " text, "
                    + Constant.EXTRAS + " blob, "
                    + Constant.LEVEL + " text not null, "
                    + Constant.LOGGER + " text not null, "
                    + Constant.MESSAGE + " text not null, "
                    + Constant.TIMESTAMP + " integer"
                    + ");";


    private volatile static DatabaseHelper databaseHelper;

    /**
     * 单例获取实例
     */
    public synchronized static DatabaseHelper instance(Context context) {
        // The method is synchronized on the class, so two threads cannot both see null and build
        // two helpers.
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context);
        }
        return databaseHelper;
    }

    public void onDestroy() {
        // Acts on the shared instance rather than on this object, then clears it.
        databaseHelper.close();
        databaseHelper = null;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // Opening the writable database here creates the file and runs onCreate before the
            // constructor returns, on API 11 and later.
            getWritableDatabase().enableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(DATABASE_CREATE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 获取table_name行数
     */
    public long getCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select count(*) from " + Constant.TABLE_NAME;
        long count = 0;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            // count(*) always yields exactly one row, so moveToFirst needs no check; an empty
            // table gives 0.
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
            Log.i(TAG, "count = " + count);
        }
        return count;
    }
}
