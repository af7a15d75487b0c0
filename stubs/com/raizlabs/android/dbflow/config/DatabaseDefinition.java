// Stand-in for DBFlow (not served): one SQLite database, opened on first use, its tables made from its
// model adapters' creation queries.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DatabaseDefinition {

    protected final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    private SQLiteOpenHelper mHelper;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    /** The class that declares this database. */
    public Class<?> getAssociatedDatabaseClassFile() {
        // Always null in this stub, unlike DBFlow, where the generated subclass returns its
        // database class; so FlowManager.getDatabase(Class) finds no database unless a subclass
        // overrides this.
        return null;
    }

    public Class<?> getModelClassForName(String tableName) {
        for (ModelAdapter adapter : modelAdapters.values()) {
            if (adapter.getTableName().replace("`", "").equals(tableName)) {
                return adapter.getModelClass();
            }
        }
        throw new IllegalArgumentException("no table " + tableName + " in " + getDatabaseName());
    }

    /** A transaction run on the database's own thread, one after another. */
    public com.raizlabs.android.dbflow.structure.database.transaction.Transaction.Builder beginTransactionAsync(
            com.raizlabs.android.dbflow.structure.database.transaction.ITransaction transaction) {
        return new com.raizlabs.android.dbflow.structure.database.transaction.Transaction.Builder(transaction, this);
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter adapter : modelAdapters.values()) {
                        db.execSQL(adapter.getCreationQuery());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // On a version change this stub only reruns the creation queries, unlike
                    // DBFlow, which also runs the database's migrations there.
                    onCreate(db);
                }
            };
        }
        return mHelper.getWritableDatabase();
    }
}
