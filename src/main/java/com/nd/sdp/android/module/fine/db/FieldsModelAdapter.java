/*
 * Maps a model class to a table through reflection: each named column is read from and written to
 * the field of the same name, searched up the class hierarchy. The creation query declares every
 * column as TEXT. On insert, nulls stay NULL, booleans become 1 or 0, strings, primitives and
 * numbers become their String.valueOf text, and anything else becomes JSON through the shared
 * Jackson mapper. Loading reverses this according to the field's declared type, so column names
 * must match field names exactly.
 */
package com.nd.sdp.android.module.fine.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 按字段名存取的表：每列对应同名字段（也可在父类中）；字符串、数字原样存，布尔存为 1/0，其他（嵌套对象、列表）存为 JSON
 */
public class FieldsModelAdapter<T> extends ModelAdapter<T> {

    private final Class<T> mModel;
    private final String mTable;
    private final String[] mColumns;

    public FieldsModelAdapter(DatabaseDefinition database, Class<T> model, String table, String... columns) {
        super(database);
        mModel = model;
        mTable = table;
        mColumns = columns;
    }

    @Override
    public Class<T> getModelClass() {
        return mModel;
    }

    @Override
    public String getTableName() {
        // The name is back-quoted, the same way getCreationQuery quotes it.
        return "`" + mTable + "`";
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        // Builds one Property per column, in the order of the constructor's column list.
        IProperty[] properties = new IProperty[mColumns.length];
        for (int i = 0; i < mColumns.length; i++) {
            properties[i] = new Property<>(mModel, mColumns[i]);
        }
        return properties;
    }

    /**
     * Starts at the model class and walks up the superclasses, so the first declaration found wins
     * and a subclass field hides a superclass field of the same name.
     */
    private Field field(String column) {
        for (Class<?> type = mModel; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(column);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // declared by a superclass
            }
        }
        // A column with no matching field anywhere in the hierarchy fails at the first bind or
        // load.
        throw new IllegalStateException("no field " + column + " in " + mModel);
    }

    /**
     * True for types stored as their String.valueOf text rather than as JSON: String, primitives,
     * Number subclasses and Boolean.
     */
    private static boolean plain(Class<?> type) {
        return type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class;
    }

    @Override
    public void bindToInsertValues(ContentValues values, T model) {
        try {
            for (String column : mColumns) {
                Field field = field(column);
                Object value = field.get(model);
                // A NULL column is skipped by loadFromCursor, so the loaded field keeps the
                // default from newInstance.
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (plain(field.getType())) {
                    values.put(column, String.valueOf(value));
                } else {
                    // Nested objects and lists are stored as JSON text, for example
                    // RecommendInfo's config and content list.
                    values.put(column, ObjectMapperUtils.getMapperInstance().writeValueAsString(value));
                }
            }
        } catch (IllegalAccessException | IOException e) {
            // Reflection and JSON failures are rethrown unchecked, which stops the rest of the
            // columns from being bound.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getCreationQuery() {
        // Every column is TEXT and there is no primary key; for example, columns id and title give
        // CREATE TABLE IF NOT EXISTS `t`(`id` TEXT,`title` TEXT);
        StringBuilder query = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(mTable).append("`(");
        for (int i = 0; i < mColumns.length; i++) {
            query.append(i == 0 ? "" : ",").append('`').append(mColumns[i]).append("` TEXT");
        }
        return query.append(");").toString();
    }

    @Override
    public void loadFromCursor(Cursor cursor, T model) {
        try {
            for (String column : mColumns) {
                int index = cursor.getColumnIndex(column);
                // A column missing from the cursor or holding NULL is skipped, so its field keeps
                // the value newInstance gave it.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Field field = field(column);
                Class<?> type = field.getType();
                // Every value is read as text and converted by the field's declared type.
                // Non-numeric text in a long or int field makes valueOf throw
                // NumberFormatException, which this catch does not cover.
                String text = cursor.getString(index);
                if (type == String.class) {
                    field.set(model, text);
                } else if (type == long.class || type == Long.class) {
                    field.set(model, Long.valueOf(text));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, Integer.valueOf(text));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, "1".equals(text));
                } else {
                    // All other types are parsed as JSON using the field's generic type, so a
                    // List<RecommendContent> field gets RecommendContent elements.
                    field.set(model, ObjectMapperUtils.getMapperInstance().readValue(text,
                            ObjectMapperUtils.getMapperInstance().getTypeFactory().constructType(field.getGenericType())));
                }
            }
        } catch (IllegalAccessException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public T newInstance() {
        try {
            // The model class needs an accessible no-argument constructor; a failure is rethrown
            // unchecked.
            return mModel.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
