// Stand-in for DBFlow (not served): a query over one model's table that can list its rows or give its SQL.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public abstract class BaseModelQueriable<T> {

    /** The statement as SQL text, its values written in as escaped literals. */
    public abstract String getQuery();

    public abstract List<T> queryList();
}
