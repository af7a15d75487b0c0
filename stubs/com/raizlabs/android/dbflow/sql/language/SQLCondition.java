// Stand-in for DBFlow (not served): a part of a WHERE clause with its bound values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

    String getQuery();

    void appendArgs(List<String> args);
}
