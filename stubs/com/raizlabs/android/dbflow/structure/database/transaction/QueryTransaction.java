// Stand-in for DBFlow (not served): a transaction that runs one statement.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class QueryTransaction<T> implements ITransaction {

    private final Where<T> mQuery;

    private QueryTransaction(Builder<T> builder) {
        mQuery = builder.mQuery;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        // Runs the statement; DBFlow's version reads its rows for result callbacks instead.
        mQuery.execute();
    }

    public static final class Builder<T> {
        private final Where<T> mQuery;

        public Builder(Where<T> query) {
            mQuery = query;
        }

        public QueryTransaction<T> build() {
            return new QueryTransaction<>(this);
        }
    }
}
