// Stand-in for DBFlow (not served): a transaction queued on a background thread; the queue runs them one
// after another, each inside a SQLite transaction.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Transaction {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction mTransaction;
    private final DatabaseDefinition mDatabase;

    private Transaction(Builder builder) {
        mTransaction = builder.mTransaction;
        mDatabase = builder.mDatabase;
    }

    public void execute() {
        QUEUE.execute(() -> {
            SQLiteDatabase db = mDatabase.getWritableDatabase();
            db.beginTransaction();
            try {
                mTransaction.execute(new DatabaseWrapper(db));
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        });
    }

    /**
     * DBFlow's builder also takes success and error callbacks; this one has none, and a throw in
     * the work rolls back and ends on the queue thread.
     */
    public static final class Builder {
        private final ITransaction mTransaction;
        private final DatabaseDefinition mDatabase;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            mTransaction = transaction;
            mDatabase = database;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
