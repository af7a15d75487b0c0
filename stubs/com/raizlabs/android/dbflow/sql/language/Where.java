// Stand-in for DBFlow (not served): the WHERE clause of a select or delete, its values bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> mFrom;
    private final List<SQLCondition> mConditions = new ArrayList<>();

    Where(From<T> from) {
        mFrom = from;
    }

    public Where<T> and(SQLCondition condition) {
        mConditions.add(condition);
        return this;
    }

    /** Runs the statement: a delete deletes and gives null, a select gives its rows. */
    public Cursor query() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mFrom.mTable);
        SQLiteDatabase db = adapter.getDatabaseDefinition().getWritableDatabase();
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (SQLCondition condition : mConditions) {
            where.append(where.length() == 0 ? "" : " AND ").append(condition.getQuery());
            condition.appendArgs(args);
        }
        String[] argArray = args.toArray(new String[0]);
        String clause = where.length() == 0 ? null : where.toString();
        if (mFrom.mDelete) {
            db.delete(adapter.getTableName(), clause, argArray);
            return null;
        }
        return db.query(adapter.getTableName(), null, clause, argArray, null, null, null);
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mFrom.mTable);
        List<T> list = new ArrayList<>();
        Cursor cursor = query();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
