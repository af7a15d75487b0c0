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
}
