// Stand-in for DBFlow (not served): a select or delete over one model's table.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import java.util.List;

public class From<T> extends BaseModelQueriable<T> {

    final Class<T> mTable;
    final boolean mDelete;
    /** the SET assignments of an update, else null */
    java.util.List<SQLCondition> mSet;

    From(Class<T> table, boolean delete) {
        mTable = table;
        mDelete = delete;
    }

    public Where<T> where(SQLCondition... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLCondition condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    @Override
    public List<T> queryList() {
        return where().queryList();
    }

    public Cursor query() {
        return where().query();
    }

    @Override
    public String getQuery() {
        return where().getQuery();
    }
}
