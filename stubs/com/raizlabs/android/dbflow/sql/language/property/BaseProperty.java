// Stand-in for DBFlow (not served): the common type of a table's columns.
package com.raizlabs.android.dbflow.sql.language.property;

public abstract class BaseProperty<T> implements IProperty {
}
