// Stand-in for the brite library com.velsavan.android.brite (not served): DBFlow tables observed as Rx streams.
// A query emits its current result and again after each save or delete through this class on its table.
package com.velsavan.android.brite.dbflow;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class DbflowBrite {

    private static final PublishSubject<String> sChangedTables = PublishSubject.create();

    private static String tableOf(Class<?> table) {
        return FlowManager.getModelAdapter(table).getTableName().replace("`", "");
    }

    @SuppressWarnings("unchecked")
    public static <T> void save(T model) {
        ((ModelAdapter<T>) FlowManager.getModelAdapter(model.getClass())).save(model);
        sChangedTables.onNext(tableOf(model.getClass()));
    }

    public static <T> void save(Class<T> table, List<T> models) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        for (T model : models) {
            adapter.save(model);
        }
        sChangedTables.onNext(tableOf(table));
    }

    public static <T> void deleteAll(Class<T> table) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        adapter.getDatabaseDefinition().getWritableDatabase().delete(adapter.getTableName(), null, null);
        sChangedTables.onNext(tableOf(table));
    }

    /** A query on one table of a database, given as SQL. */
    public static final class Query<T> {
        private final String mTable;
        private final Class<T> mModel;
        private String mSql;

        private Query(String table, Class<T> model) {
            mTable = table;
            mModel = model;
        }

        public static <T> Query<T> from(String database, String table, Class<T> model) {
            return new Query<>(table, model);
        }

        public Query<T> sql(String sql) {
            mSql = sql;
            return this;
        }

        /** The first row (null when none), now and after each change of the table. */
        public Observable<T> querySingle() {
            return Observable.defer(new Func0<Observable<T>>() {
                @Override
                public Observable<T> call() {
                    return Observable.just(first()).concatWith(sChangedTables.filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String table) {
                            return mTable.equals(table);
                        }
                    }).map(new Func1<String, T>() {
                        @Override
                        public T call(String table) {
                            return first();
                        }
                    }));
                }
            });
        }

        private T first() {
            ModelAdapter<T> adapter = FlowManager.getModelAdapter(mModel);
            Cursor cursor = adapter.getDatabaseDefinition().getWritableDatabase().rawQuery(mSql, null);
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                return model;
            } finally {
                cursor.close();
            }
        }
    }
}
