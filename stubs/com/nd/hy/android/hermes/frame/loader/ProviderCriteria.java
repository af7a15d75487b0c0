// Stand-in for the ND library com.nd.hy.android.hermes: the rows of a table a loader or dao works on,
// as column = value conditions joined with AND, the values passed as parameters.
package com.nd.hy.android.hermes.frame.loader;

import java.util.ArrayList;
import java.util.List;

public class ProviderCriteria {

    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mParams = new ArrayList<>();

    public ProviderCriteria addEq(String column, Object value) {
        mWhere.append(mWhere.length() == 0 ? "" : " AND ").append(column).append(" = ?");
        mParams.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return this;
    }

    /** The conditions, or null for every row. */
    public String getWhereClause() {
        return mWhere.length() == 0 ? null : mWhere.toString();
    }

    public String[] getWhereParams() {
        return mParams.toArray(new String[0]);
    }
}
