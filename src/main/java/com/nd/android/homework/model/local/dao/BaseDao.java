/*
 * Gives ORMLite-backed DAOs a lazily created RuntimeExceptionDao for the entity type T, plus
 * helpers for lookup by id, single-row insert and clearing the table. ReflectHelper resolves the
 * entity class from the concrete subclass's runtime class, so subclasses are expected to fix T in
 * their extends clause. The database helper is fetched from OrmHandler each time it is needed.
 */
package com.nd.android.homework.model.local.dao;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.OrmDao;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T, ID> extends OrmDao<T, ID> {

    /**
     * Cached after the first successful registration and stays null while no database helper is
     * available.
     */
    protected RuntimeExceptionDao<T, ID> mRuntimeExceptionDao;


    public RuntimeExceptionDao<T, ID> getRuntimeExceptionDao() {
        if (mRuntimeExceptionDao == null) {
            Class<T> wantClass = ReflectHelper.getSuperClassGenericType(getClass(), 0);

            OrmDatabaseHelper dbHelper = OrmHandler.getOrmDatabaseHelper();
            // With no helper, the field stays null and this call returns null, so the next call
            // tries again.
            if (dbHelper != null) {
                mRuntimeExceptionDao = dbHelper.registerOrmClass(wantClass);
            } else {
                Logger.e("OrmDao","获取数据库句柄为null，可能是没有发现相应的注解类");
            }
        }

        return mRuntimeExceptionDao;
    }

    /**
     * 通过ID去数据库中查询实体，如果实体存在就返回当前的实体，如果不存在，就返回null
     * @param id
     * @return
     */
    @Override
    public T queryForId(ID id) {
        // Goes through the lazy getter, so the first lookup also registers the entity class.
        return getRuntimeExceptionDao().queryForId(id);
    }


    /**
     * 通过insert方法插入数据，插入出现SQLException或运行时异常时返回false
     *
     * @param data
     * @return
     */
    public boolean insertOrUpdate(T data) throws SQLException {
        if (data == null) {
            throw new IllegalArgumentException("OrmDao insert 的参数是null");
        }

        boolean result = true;
        // The single item is wrapped in a list because the inherited insert is called with a list.
        List<T> list = new ArrayList<T>();
        list.add(data);

        try {
            insert(list, true);

        } catch (SQLException | RuntimeException e) {
            result = false;
            throw e;
        } finally {
            // 在finally中返回，异常不会继续向外抛出
            return result;
        }
    }

    /**
     * 清空当前表的全部数据
     */
    public int deleteAll() throws SQLException {
        Class<T> wantClass = ReflectHelper.getSuperClassGenericType(getClass(), 0);
        // Uses the helper's connection source directly instead of the cached DAO, and returns the
        // count that TableUtils.clearTable reports.
        return TableUtils.clearTable(OrmHandler.getOrmDatabaseHelper().getConnectionSource(), wantClass);
    }

}
