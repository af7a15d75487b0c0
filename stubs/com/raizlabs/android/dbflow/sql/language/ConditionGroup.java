// Stand-in for DBFlow (not served): conditions joined with AND, in parentheses.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {
    private final List<SQLCondition> mConditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLCondition condition) {
        mConditions.add(condition);
        return this;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder("(");
        for (SQLCondition condition : mConditions) {
            query.append(query.length() == 1 ? "" : " AND ").append(condition.getQuery());
        }
        return mConditions.isEmpty() ? "1" : query.append(")").toString();
    }

    @Override
    public void appendArgs(List<String> args) {
        for (SQLCondition condition : mConditions) {
            condition.appendArgs(args);
        }
    }
}
