// Stand-in for DBFlow (not served): the base of a generated content provider over a module's tables.
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider extends ContentProvider {

    /** A table's column by its name. */
    public interface PropertyConverter {
        IProperty fromName(String columnName);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The name of the database whose tables the provider serves. */
    protected abstract String getDatabaseName();

    /**
     * Inserts each row through {@link #bulkInsert(Uri, ContentValues)}, all in one transaction; the
     * count of rows inserted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                count += bulkInsert(uri, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    protected abstract int bulkInsert(Uri uri, ContentValues values);
}
