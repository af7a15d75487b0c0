// Stand-in for DBFlow (not served): quoting of column names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** A name in backquotes, as the generated tables spell their columns. */
    public static String quoteIfNeeded(String name) {
        return name != null && !name.startsWith("`") ? "`" + name.replace(".", "`.`") + "`" : name;
    }
}
