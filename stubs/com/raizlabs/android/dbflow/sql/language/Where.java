// Stand-in for DBFlow (not served): the WHERE clause of a select or delete, its values bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> extends BaseModelQueriable<T> {

    private final From<T> mFrom;
    private final List<SQLCondition> mConditions = new ArrayList<>();

    Where(From<T> from) {
        mFrom = from;
    }

    public Where<T> and(SQLCondition condition) {
        mConditions.add(condition);
        return this;
    }

    /** Runs the statement: a delete or update writes and gives null, a select gives its rows. */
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
        if (mFrom.mSet != null) {
            StringBuilder set = new StringBuilder();
            List<String> setArgs = new ArrayList<>();
            for (SQLCondition assignment : mFrom.mSet) {
                set.append(set.length() == 0 ? "" : ",").append(assignment.getQuery());
                assignment.appendArgs(setArgs);
            }
            setArgs.addAll(args);
            db.execSQL("UPDATE " + adapter.getTableName() + " SET " + set + (clause == null ? "" : " WHERE " + clause),
                    setArgs.toArray());
            return null;
        }
        if (mFrom.mDelete) {
            db.delete(adapter.getTableName(), clause, argArray);
            return null;
        }
        return db.query(adapter.getTableName(), null, clause, argArray, null, null, mOrderBy,
                mLimit < 0 ? null : String.valueOf(mLimit));
    }

    @Override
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

    /** The number of rows the clause matches. */
    public long count(com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mFrom.mTable);
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (SQLCondition condition : mConditions) {
            where.append(where.length() == 0 ? "" : " AND ").append(condition.getQuery());
            condition.appendArgs(args);
        }
        return android.database.DatabaseUtils.queryNumEntries(wrapper.getDatabase(), adapter.getTableName(),
                where.length() == 0 ? null : where.toString(), args.toArray(new String[0]));
    }

    private String mOrderBy;
    private int mLimit = -1;

    public Where<T> orderBy(com.raizlabs.android.dbflow.sql.language.property.IProperty property, boolean ascending) {
        mOrderBy = property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int limit) {
        mLimit = limit;
        return this;
    }

    /** Runs a delete. */
    public void execute() {
        query();
    }

    @Override
    public String getQuery() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mFrom.mTable);
        // An update's SET part is not written here, so its text starts SELECT * FROM; DBFlow
        // writes the UPDATE with its assignments.
        StringBuilder sql = new StringBuilder(mFrom.mDelete ? "DELETE FROM " : "SELECT * FROM ").append(adapter.getTableName());
        if (!mConditions.isEmpty()) {
            StringBuilder where = new StringBuilder();
            List<String> args = new ArrayList<>();
            for (SQLCondition condition : mConditions) {
                where.append(where.length() == 0 ? "" : " AND ").append(condition.getQuery());
                condition.appendArgs(args);
            }
            sql.append(" WHERE ");
            int from = 0;
            for (String arg : args) {
                int mark = where.indexOf("?", from);
                // Each value goes in as a quoted string, so 5 is written '5' and true as '1';
                // DBFlow writes numbers and booleans bare.
                sql.append(where, from, mark).append(android.database.DatabaseUtils.sqlEscapeString(arg));
                from = mark + 1;
            }
            sql.append(where, from, where.length());
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit >= 0) {
            sql.append(" LIMIT ").append(mLimit);
        }
        return sql.toString();
    }
}
