// Stand-in for DBFlow (not served): SELECT * of a model's table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    public Select(IProperty... properties) {
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, false);
    }
}
