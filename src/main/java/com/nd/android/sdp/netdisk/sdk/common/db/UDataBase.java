/*
 * Opens one SQLite database per signed-in user, with two tables: a cache of directory entries and
 * a log of transfers. getInstance builds the helper lazily and then reuses the static instance,
 * and close clears it so the next call opens a fresh one.
 */
package com.nd.android.sdp.netdisk.sdk.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.sdp.netdisk.sdk.SdkContext;

/**
 * 当前用户的网盘数据库：目录项缓存table_dentry和传输记录table_transmit
 */
public class UDataBase extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static UDataBase instance;

    public static synchronized UDataBase getInstance() {
        if (instance == null) {
            // The user id is part of the file name, so each user gets a separate database file.
            instance = new UDataBase(SdkContext.getContext(), "netdisk_" + SdkContext.getUserId() + ".db");
        }
        return instance;
    }

    private UDataBase(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key replaces on conflict, so writing an entry whose dentry_id already exists
        // overwrites the old row instead of failing.
        db.execSQL("CREATE TABLE table_dentry (dentry_id TEXT PRIMARY KEY ON CONFLICT REPLACE, service_id TEXT,"
                + " parent_id TEXT, path TEXT, type INTEGER, name TEXT, other_name TEXT, scope INTEGER, uid INTEGER,"
                + " hits INTEGER, create_at INTEGER, update_at INTEGER, expire_at INTEGER, flag INTEGER, inode_id TEXT,"
                + " md5 TEXT, size INTEGER, mime TEXT, ext TEXT, links INTEGER, ip TEXT, node_create_at INTEGER)");
        db.execSQL("CREATE TABLE table_transmit (transmit_id TEXT PRIMARY KEY, dentry_id TEXT, remote_path TEXT,"
                + " local_path TEXT, size INTEGER, transmit_size INTEGER, type INTEGER, state INTEGER, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the reference lets getInstance build a new helper, for example for a different
        // user id.
        instance = null;
    }
}
