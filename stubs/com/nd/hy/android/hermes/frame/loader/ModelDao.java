// Stand-in for the ND library com.nd.hy.android.hermes: the rows of one ActiveAndroid model that match a
// criteria (such as one user's rows); writes replace them in one transaction.
package com.nd.hy.android.hermes.frame.loader;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModelDao<T extends Model> {

    private final Class<T> mType;
    private final ProviderCriteria mCriteria;

    public ModelDao(Class<T> type) {
        this(type, new ProviderCriteria());
    }

    public ModelDao(Class<T> type, ProviderCriteria criteria) {
        mType = type;
        mCriteria = criteria;
    }

    /** The criteria's rows become the model. */
    public void update(T model) {
        updateList(Collections.singletonList(model), 0);
    }

    /** The criteria's rows from the offset-th on (in the order they were saved) become the list. */
    public void updateList(List<T> list, int offset) {
        TableInfo info = Cache.getTableInfo(mType);
        SQLiteDatabase db = Cache.openDatabase();
        String where = mCriteria.getWhereClause();
        List<String> args = new ArrayList<>(java.util.Arrays.asList(mCriteria.getWhereParams()));
        args.add(String.valueOf(offset));
        db.beginTransaction();
        try {
            db.delete(info.getTableName(), info.getIdName() + " IN (SELECT " + info.getIdName() + " FROM "
                    + info.getTableName() + (where == null ? "" : " WHERE " + where) + " ORDER BY " + info.getIdName()
                    + " LIMIT -1 OFFSET ?)", args.toArray(new String[0]));
            for (T model : list) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
