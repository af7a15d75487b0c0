// Stand-in for DBFlow (not served): one column condition, its values passed as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLCondition {

    private final String mQuery;
    private final Object[] mValues;

    public Condition(String query, Object... values) {
        mQuery = query;
        mValues = values;
    }

    @Override
    public String getQuery() {
        return mQuery;
    }

    @Override
    public void appendArgs(List<String> args) {
        for (Object value : mValues) {
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
    }
}
