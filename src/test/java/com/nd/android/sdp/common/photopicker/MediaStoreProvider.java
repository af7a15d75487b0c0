/*
 * Answers media-store queries for the picker tests from one SQLite table. Tests call register to
 * install it, which runs onCreate and builds the table. add then writes rows directly, and query
 * reads that table for any uri, noting whether it ran on the main thread so a test can check that
 * loading happens in the background. insert, update and delete change nothing, so rows come only
 * through add.
 */
package com.nd.android.sdp.common.photopicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;

/**
 * The device's media store for tests: the files table in an in-memory SQLite database, registered
 * under the "media" authority.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Set in onCreate, so it is null until register has run.
     */
    private SQLiteDatabase mDb;
    /** Whether a query has run on the main thread. */
    public volatile boolean queriedOnMainThread;

    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each register starts with an empty table.
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, media_type INTEGER, _size INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    /** Adds a file; later files are newer. */
    public int add(String path, int mediaType, long size, int bucketId, String bucketName) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("media_type", mediaType);
        values.put("_size", size);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", bucketName);
        // nanoTime rises from call to call within the process, so sorting on date_added follows
        // the order of add calls; the values are not epoch seconds.
        values.put("date_added", System.nanoTime());
        // Returns the new row id, or -1 if SQLite refused the row.
        return (int) mDb.insert("files", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The flag is never reset, so one main-thread query leaves it true for the rest of the
        // provider's life.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            queriedOnMainThread = true;
        }
        // The uri is ignored, and selection, arguments and sort order go to SQLite unchanged.
        return mDb.query("files", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
