// Stand-in for ActiveAndroid (not served): a row of its class's table, saved by its @Column fields.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(long id) {
        mId = id;
    }

    /** Inserts the row, or updates it once it has an id; the id. */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = info.toValues(this);
        SQLiteDatabase db = Cache.openDatabase();
        if (mId == null) {
            mId = db.insert(info.getTableName(), null, values);
        } else {
            db.update(info.getTableName(), values, info.getIdName() + "=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }
}
