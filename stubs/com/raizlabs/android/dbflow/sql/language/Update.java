// Stand-in for DBFlow (not served): UPDATE of a model's table.
package com.raizlabs.android.dbflow.sql.language;

public class Update<T> {

    private final Class<T> mTable;

    Update(Class<T> table) {
        mTable = table;
    }

    /** The assignments, each a column condition such as {@code column.eq(value)}. */
    public Set<T> set(SQLCondition... assignments) {
        return new Set<>(mTable, assignments);
    }
}
