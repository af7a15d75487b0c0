// Stand-in for DBFlow (not served): reads and writes one model class's rows (its generated subclass binds
// the columns).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition mDatabaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        mDatabaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract T newInstance();

    public DatabaseDefinition getDatabaseDefinition() {
        return mDatabaseDefinition;
    }

    /** Inserts the model, replacing a row with the same primary key. */
    public void save(T model) {
        ContentValues values = new ContentValues();
        bindToInsertValues(values, model);
        mDatabaseDefinition.getWritableDatabase().insertWithOnConflict(getTableName(), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    // The members below are filled by the generated adapters that have them; save stays on
    // bindToInsertValues so adapters without them work the same.

    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
                                      T model, int start) {
    }

    public void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public String getCompiledStatementQuery() {
        return null;
    }

    /** Whether a row with the model's primary key is stored. */
    public boolean exists(T model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return false;
    }

    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(T model) {
        return com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    }

    /** A column of this table by name. */
    public com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String name) {
        throw new IllegalArgumentException("no column " + name);
    }

    public com.raizlabs.android.dbflow.annotation.ConflictAction getInsertOnConflictAction() {
        return com.raizlabs.android.dbflow.annotation.ConflictAction.ABORT;
    }

    public com.raizlabs.android.dbflow.annotation.ConflictAction getUpdateOnConflictAction() {
        return com.raizlabs.android.dbflow.annotation.ConflictAction.ABORT;
    }
}
