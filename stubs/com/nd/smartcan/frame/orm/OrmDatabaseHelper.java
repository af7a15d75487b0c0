// Stand-in for the ND platform library com.nd.smartcan.frame: the app's ORMLite database; each entity class gets its table when first registered.
package com.nd.smartcan.frame.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "smartcan_orm.db";
    private static final int DATABASE_VERSION = 1;

    private final Map<Class<?>, RuntimeExceptionDao<?, ?>> mDaos = new HashMap<Class<?>, RuntimeExceptionDao<?, ?>>();

    public OrmDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /** 建表（如不存在）并返回该实体的 DAO */
    @SuppressWarnings("unchecked")
    public synchronized <T, ID> RuntimeExceptionDao<T, ID> registerOrmClass(Class<T> cls) {
        RuntimeExceptionDao<T, ID> dao = (RuntimeExceptionDao<T, ID>) mDaos.get(cls);
        if (dao == null) {
            try {
                TableUtils.createTableIfNotExists(getConnectionSource(), cls);
            } catch (SQLException e) {
                throw new RuntimeException("create table of " + cls.getName() + " failed", e);
            }
            dao = getRuntimeExceptionDao(cls);
            mDaos.put(cls, dao);
        }
        return dao;
    }
}
