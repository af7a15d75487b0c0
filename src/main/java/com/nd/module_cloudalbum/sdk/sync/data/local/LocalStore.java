/*
 * Shared helper for the sync tables. It builds the account columns, turns an owner into its stored
 * string, and wraps query, upsert, update and delete so that each call opens the database through
 * SyncDbManager and closes it in a finally block. A query hands the cursor to a Reader and closes
 * it before the database is closed, so a reader must copy out everything it needs.
 */
package com.nd.module_cloudalbum.sdk.sync.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.db.SyncDbManager;

/**
 * 本地同步库(cloudalbum_sync.db)的读写: 每行带所属者、用户(_uid)与环境(_env), 只读写这三者相同的行.
 */
final class LocalStore {

    /** 读一行或多行. */
    interface Reader<T> {
        T read(Cursor cursor);
    }

    private LocalStore() {
    }

    static String owner(AlbumOwner owner) {
        // A null owner becomes the empty string; otherwise type and uri are joined by a colon, for
        // example type 1 with uri u gives 1:u.
        return owner == null ? "" : owner.getType() + ":" + owner.getUri();
    }

    static ContentValues values(String uid, String env) {
        ContentValues values = new ContentValues();
        values.put("_uid", uid);
        values.put("_env", env);
        // Every write stamps _modify_time with the current time in milliseconds.
        values.put("_modify_time", System.currentTimeMillis());
        return values;
    }

    static <T> T query(Context context, String table, String selection, String[] args, String orderBy, Reader<T> reader) {
        SQLiteDatabase db = SyncDbManager.getInstance().openDatabase(context);
        Cursor cursor = null;
        try {
            cursor = db.query(table, null, selection, args, null, null, orderBy);
            // The reader runs while the cursor is open; its result must not keep the cursor.
            return reader.read(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SyncDbManager.getInstance().closeDatabase();
        }
    }

    /** 更新符合条件的行, 没有时插入一行. */
    static boolean upsert(Context context, String table, ContentValues values, String selection, String[] args) {
        SQLiteDatabase db = SyncDbManager.getInstance().openDatabase(context);
        try {
            // Update first, and insert only when nothing matched. The same values form the
            // inserted row, so callers must also put the key columns into values.
            if (db.update(table, values, selection, args) == 0) {
                // insert returns -1 on error, which becomes false here.
                return db.insert(table, null, values) != -1;
            }
            return true;
        } finally {
            SyncDbManager.getInstance().closeDatabase();
        }
    }

    static int update(Context context, String table, ContentValues values, String selection, String[] args) {
        SQLiteDatabase db = SyncDbManager.getInstance().openDatabase(context);
        try {
            return db.update(table, values, selection, args);
        } finally {
            SyncDbManager.getInstance().closeDatabase();
        }
    }

    static int delete(Context context, String table, String selection, String[] args) {
        SQLiteDatabase db = SyncDbManager.getInstance().openDatabase(context);
        try {
            return db.delete(table, selection, args);
        } finally {
            SyncDbManager.getInstance().closeDatabase();
        }
    }

    static String string(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws when the column is not in the result.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    static int integer(Cursor cursor, String column) {
        // A NULL value reads as 0 through Cursor.getInt.
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }
}
