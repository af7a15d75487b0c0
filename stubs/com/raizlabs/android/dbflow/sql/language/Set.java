// Stand-in for DBFlow (not served): the SET part of an update, its values passed as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Arrays;

public class Set<T> extends From<T> {

    Set(Class<T> table, SQLCondition... assignments) {
        super(table, false);
        mSet = Arrays.asList(assignments);
    }
}
