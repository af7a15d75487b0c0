/*
 * Stores annotated entity objects in SQLite through reflection, with one instance per database
 * name. Each read and write first calls table(), which opens the writable database. The first time
 * this instance sees a class, table() also builds that class's table from the fields columns()
 * finds and runs the Table annotation's extra statements. Reads map cursor columns back onto new
 * entities through read(), and writes turn fields into ContentValues through values(). The helper
 * is fixed at version 1 with empty create and upgrade hooks, so the schema comes only from
 * table().
 */
package nd.sdp.android.im.core.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

/**
 * 按 Table/Column/Id 注解存取实体的 SQLite 库; 表在第一次用到时建立, 之后执行 execAfterTableCreated
 * (以 ; 分隔, 其中 %s 为表名)
 */
public final class IMDbUtils {
    /**
     * 数据库升级的监听
     */
    public static IIMDbUpgradeListener listener;
    /**
     * Caches one instance per database name for the process; a later create with the same name
     * returns the cached instance and ignores the context passed in.
     */
    private static final Map<String, IMDbUtils> INSTANCES = new ConcurrentHashMap<String, IMDbUtils>();

    private final SQLiteOpenHelper mHelper;
    /**
     * Table names this instance has already set up; table() runs CREATE and the extra statements
     * only when a name is added here for the first time.
     */
    private final Set<String> mTables = new HashSet<String>();

    private IMDbUtils(Context context, String name) {
        // Version 1 with empty onCreate and onUpgrade: no tables are created when the file opens;
        // they are created lazily in table().
        mHelper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so two callers racing on the same name end up with one instance; the helper is
     * built from the application context rather than the caller's context.
     */
    public static synchronized IMDbUtils create(Context context, String name) {
        IMDbUtils utils = INSTANCES.get(name);
        if (utils == null) {
            utils = new IMDbUtils(context.getApplicationContext(), name);
            INSTANCES.put(name, utils);
        }
        return utils;
    }

    public <T> T findById(Class<T> clazz, Object id) throws DbException {
        // Builds the selection from the Id field's column, e.g. an id column named msg_id and id
        // 42 give "msg_id=?" with argument "42". Returns null when no row matches, and throws
        // DbException when the class has no Id field.
        List<T> list = findAll(clazz, idField(clazz).column + "=?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) throws DbException {
        return findAll(clazz, null);
    }

    /**
     * A null selection returns every row. Each row becomes a new instance from the class's
     * no-argument constructor, and fields are filled column by column. Any reflection or cursor
     * failure while reading rows is wrapped in DbException, and the cursor is closed whether
     * reading succeeds or not.
     */
    public <T> List<T> findAll(Class<T> clazz, String selection, String... args) throws DbException {
        SQLiteDatabase db = table(clazz);
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.query(tableName(clazz), null, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T item = clazz.newInstance();
                for (ColumnField column : columns(clazz)) {
                    int index = cursor.getColumnIndex(column.column);
                    // getColumnIndex gives -1 for a column the table lacks, and NULL cells are
                    // skipped too, so those fields keep the value the constructor gave them.
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.field.set(item, read(cursor, index, column.field.getType()));
                    }
                }
                result.add(item);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * 按主键插入或替换
     */
    public void saveOrUpdate(Object entity) throws DbException {
        SQLiteDatabase db = table(entity.getClass());
        // replace removes any row that clashes on the primary key or another unique constraint and
        // then inserts; Android returns -1 on failure, which is turned into DbException.
        if (db.replace(tableName(entity.getClass()), null, values(entity)) < 0) {
            throw new DbException("save " + entity.getClass().getSimpleName());
        }
    }

    /**
     * Selection and args go to SQLite unchanged; a null selection deletes every row of the table,
     * and the number of removed rows is not returned.
     */
    public void delete(Class<?> clazz, String selection, String... args) throws DbException {
        table(clazz).delete(tableName(clazz), selection, args);
    }

    /**
     * 在一个事务中清空表并写入 entities
     */
    public <T> void deleteAndInsert(Class<T> clazz, List<T> entities) throws DbException {
        SQLiteDatabase db = table(clazz);
        // If any insert fails, the thrown DbException skips setTransactionSuccessful, so
        // endTransaction rolls back the delete and the earlier inserts and the old rows remain; an
        // empty list just empties the table.
        db.beginTransaction();
        try {
            db.delete(tableName(clazz), null, null);
            for (T entity : entities) {
                // insert, unlike replace, fails on a primary key already present, so two entities
                // with the same id in one list abort the whole call.
                if (db.insert(tableName(clazz), null, values(entity)) < 0) {
                    throw new DbException("insert " + clazz.getSimpleName());
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private synchronized SQLiteDatabase table(Class<?> clazz) throws DbException {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String name = tableName(clazz);
        // Set.add returns false for a known name, so later calls skip straight to returning the
        // database.
        if (mTables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            String separator = "";
            for (ColumnField column : columns(clazz)) {
                sql.append(separator).append(column.column).append(column.isText() ? " TEXT" : " INTEGER");
                if (column.isId) {
                    sql.append(" PRIMARY KEY");
                }
                separator = ",";
            }
            db.execSQL(sql.append(")").toString());
            Table table = clazz.getAnnotation(Table.class);
            // Splits on ';' and replaces every %s with the table name, e.g. "CREATE INDEX i_%s ON
            // %s(time);" on table msg runs CREATE INDEX i_msg ON msg(time). Blank pieces, such as
            // the empty default or text after a trailing semicolon, are skipped.
            for (String statement : table.execAfterTableCreated().split(";")) {
                if (statement.trim().length() > 0) {
                    db.execSQL(statement.replace("%s", name));
                }
            }
        }
        return db;
    }

    /**
     * Uses Table.name, or the simple class name when name is empty; a class without Table fails
     * with DbException.
     */
    private static String tableName(Class<?> clazz) throws DbException {
        Table table = clazz.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(clazz.getName() + " has no table");
        }
        return table.name().length() > 0 ? table.name() : clazz.getSimpleName();
    }

    /**
     * Maps each column field to a value: null to NULL, Boolean to 1 or 0, Double and Float to a
     * double, other Numbers to a long, and anything else to its toString() text.
     */
    private static ContentValues values(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (ColumnField column : columns(entity.getClass())) {
                Object value = column.field.get(entity);
                if (value == null) {
                    values.putNull(column.column);
                } else if (value instanceof Boolean) {
                    values.put(column.column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column.column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column.column, ((Number) value).longValue());
                } else {
                    values.put(column.column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    /**
     * Chooses the cursor getter from the field's declared type; any other type, String included,
     * is read as text. A boolean comes back true for any nonzero integer, which matches values()
     * writing 1 or 0.
     */
    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        return cursor.getString(index);
    }

    /**
     * Returns the first Id field found, searching the class's own fields before its superclasses'.
     */
    private static ColumnField idField(Class<?> clazz) throws DbException {
        for (ColumnField column : columns(clazz)) {
            if (column.isId) {
                return column;
            }
        }
        throw new DbException(clazz.getName() + " has no id");
    }

    private static List<ColumnField> columns(Class<?> clazz) {
        List<ColumnField> result = new ArrayList<ColumnField>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                Id id = field.getAnnotation(Id.class);
                if (Modifier.isStatic(field.getModifiers()) || (column == null && id == null)) {
                    continue;
                }
                field.setAccessible(true);
                String name = id != null && id.column().length() > 0 ? id.column() : column != null && column.column().length() > 0 ? column.column() : field.getName();
                result.add(new ColumnField(field, name, id != null));
            }
        }
        return result;
    }

    private static final class ColumnField {
        final Field field;
        final String column;
        final boolean isId;

        ColumnField(Field field, String column, boolean isId) {
            this.field = field;
            this.column = column;
            this.isId = isId;
        }

        /**
         * Primitives (char included), boxed numbers and Boolean give INTEGER; every other type
         * gives TEXT.
         */
        boolean isText() {
            Class<?> type = field.getType();
            return !(type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class);
        }
    }
}
