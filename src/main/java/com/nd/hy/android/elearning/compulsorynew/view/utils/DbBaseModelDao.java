package com.nd.hy.android.elearning.compulsorynew.view.utils;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one model that match its conditions (such as a user's rows of one list): writes replace
 * them, whole or one page of them, in one transaction.
 */
public class DbBaseModelDao<T> {

    private final ModelAdapter<T> mAdapter;
    private final String mWhere;
    private final String[] mArgs;

    public DbBaseModelDao(Class<T> model, SQLCondition... conditions) {
        mAdapter = FlowManager.getModelAdapter(model);
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (SQLCondition condition : conditions) {
            where.append(where.length() == 0 ? "" : " AND ").append(condition.getQuery());
            condition.appendArgs(args);
        }
        mWhere = where.length() == 0 ? "1" : where.toString();
        mArgs = args.toArray(new String[0]);
    }

    /** The one row of the conditions becomes the model. */
    public void update(T model) {
        List<T> list = new ArrayList<>();
        list.add(model);
        updateList(list);
    }

    /** The rows of the conditions become the list (none for null). */
    public void updateList(List<T> list) {
        replace(list, mWhere, mArgs);
    }

    /** The count rows from offset (in the order they were stored) become the list, a page of it. */
    public void updateList(List<T> list, int count, int offset) {
        String[] args = new String[mArgs.length + 2];
        System.arraycopy(mArgs, 0, args, 0, mArgs.length);
        args[mArgs.length] = String.valueOf(count);
        args[mArgs.length + 1] = String.valueOf(offset);
        replace(list, "rowid IN (SELECT rowid FROM " + mAdapter.getTableName() + " WHERE " + mWhere
                + " ORDER BY rowid LIMIT ? OFFSET ?)", args);
    }

    private void replace(List<T> list, String where, String[] args) {
        SQLiteDatabase db = mAdapter.getDatabaseDefinition().getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(mAdapter.getTableName(), where, args);
            if (list != null) {
                for (T model : list) {
                    mAdapter.save(model);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
