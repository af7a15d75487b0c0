// Stand-in for DBFlow (not served): a typed column that makes the conditions of a query.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

import java.util.Collection;

public class Property<T> extends BaseProperty<T> {

    private final Class<?> mTable;
    private final String mColumnName;

    public Property(Class<?> table, String columnName) {
        mTable = table;
        mColumnName = columnName;
    }

    public String getCursorKey() {
        return mColumnName;
    }

    @Override
    public String getQuery() {
        return "`" + mColumnName + "`";
    }

    public Condition is(T value) {
        // A null value gives IS NULL in this stub; DBFlow writes =NULL, which matches no row.
        return value == null ? new Condition(getQuery() + " IS NULL") : new Condition(getQuery() + "=?", value);
    }

    public Condition in(Collection<T> values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return new Condition(getQuery() + " IN (" + marks + ")", values.toArray());
    }

    public Condition like(String pattern) {
        return new Condition(getQuery() + " LIKE ?", pattern);
    }

    public Condition eq(T value) {
        return is(value);
    }
}
