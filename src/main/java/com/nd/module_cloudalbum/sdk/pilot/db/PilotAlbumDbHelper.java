/*
 * Opens the pilot album SQLite file at schema version 1 and creates both tables when the file is
 * first created. isTableCreated lets a caller confirm that both tables are present.
 */
package com.nd.module_cloudalbum.sdk.pilot.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.module_cloudalbum.sdk.dao.PilotAlbumRemover;
import com.nd.module_cloudalbum.sdk.db.table.PilotAlbumExtTable;

/**
 * 试点相册库(cloudalbum_pilot.db): 试点相册表与横幅表.
 */
public class PilotAlbumDbHelper extends SQLiteOpenHelper {

    public PilotAlbumDbHelper(Context context) {
        super(context, "cloudalbum_pilot.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements use IF NOT EXISTS, so running them against a database that already has
        // the tables changes nothing.
        db.execSQL(PilotAlbumExtTable.CREATE_SQL);
        db.execSQL(PilotAlbumRemover.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 两张表都在. */
    public boolean isTableCreated(SQLiteDatabase db) {
        // Counts the sqlite_master rows of type table whose name is one of the two table names,
        // which are passed as bound arguments. A count of 2 means both tables exist; 1 or 0 means
        // at least one is missing.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN (?, ?)",
                new String[]{PilotAlbumExtTable.TABLE_NAME, PilotAlbumRemover.TABLE_NAME});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == 2;
        } finally {
            // The cursor is closed even when moving to the first row or reading it throws.
            cursor.close();
        }
    }
}
