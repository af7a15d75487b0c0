// Stand-in for ActiveAndroid (not served): a model class's table, made when the class is first used; its
// @Column fields are the columns (text, numbers and booleans as they are, other values as JSON).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableInfo {

    private final String mTableName;
    private final String mIdName;
    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    TableInfo(Class<?> type) {
        // A class without @Table makes this throw a NullPointerException in this stub, where
        // ActiveAndroid falls back to the class's simple name for the table.
        Table table = type.getAnnotation(Table.class);
        mTableName = table.name();
        mIdName = table.id();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mColumns.put(column.name(), field);
                }
            }
        }
    }

    public String getTableName() {
        return mTableName;
    }

    public String getIdName() {
        return mIdName;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName).append(" (")
                .append(mIdName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : mColumns.entrySet()) {
            Class<?> type = column.getValue().getType();
            sql.append(", ").append(column.getKey()).append(type == String.class ? " TEXT"
                    : type == double.class || type == float.class || type == Double.class || type == Float.class ? " REAL"
                    : type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class ? " INTEGER" : " TEXT");
        }
        return sql.append(")").toString();
    }

    ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                Object value = column.getValue().get(model);
                if (value == null) {
                    values.putNull(column.getKey());
                } else if (value instanceof Boolean) {
                    values.put(column.getKey(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number || value instanceof String) {
                    // Numbers are put as text in this stub, where ActiveAndroid puts them with
                    // their own types; SQLite's numeric column affinity turns well-formed numeric
                    // text back into numbers when stored.
                    values.put(column.getKey(), String.valueOf(value));
                } else {
                    values.put(column.getKey(), ObjectMapperUtils.getMapperInstance().writeValueAsString(value));
                }
            }
        } catch (IllegalAccessException | IOException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public void load(Cursor cursor, Model model) {
        try {
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(mIdName)));
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Field field = column.getValue();
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else {
                    field.set(model, ObjectMapperUtils.getMapperInstance().readValue(cursor.getString(index),
                            ObjectMapperUtils.getMapperInstance().getTypeFactory().constructType(field.getGenericType())));
                }
            }
        } catch (IllegalAccessException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
