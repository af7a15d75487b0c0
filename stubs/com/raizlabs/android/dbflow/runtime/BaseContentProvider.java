// Stand-in for DBFlow (not served): the base of a generated content provider over a module's tables.
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider extends ContentProvider {

    /** A table's column by its name. */
    public interface PropertyConverter {
        IProperty fromName(String columnName);
    }
}
