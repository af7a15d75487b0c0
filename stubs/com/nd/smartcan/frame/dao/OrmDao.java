// Stand-in for the ND platform library com.nd.smartcan.frame: an ORMLite DAO for the entity class that the subclass names as its first type argument.
package com.nd.smartcan.frame.dao;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.sql.SQLException;
import java.util.List;

public class OrmDao<T, ID> {

    public RuntimeExceptionDao<T, ID> getRuntimeExceptionDao() {
        Class<T> cls = ReflectHelper.getSuperClassGenericType(getClass(), 0);
        OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
        if (cls == null || helper == null) {
            throw new IllegalStateException("OrmDao: no entity class or no database for " + getClass().getName());
        }
        return helper.registerOrmClass(cls);
    }

    public T queryForId(ID id) {
        return getRuntimeExceptionDao().queryForId(id);
    }

    /** 某列等于 value 的行 */
    public List<T> query(String columnName, Object value) {
        return getRuntimeExceptionDao().queryForEq(columnName, value);
    }

    public List<T> queryForAll() {
        return getRuntimeExceptionDao().queryForAll();
    }

    public int insert(T data) {
        return getRuntimeExceptionDao().create(data);
    }

    /** 逐条插入；isUpdate 为 true 时已存在的行被更新 */
    public void insert(List<T> list, boolean isUpdate) throws SQLException {
        RuntimeExceptionDao<T, ID> dao = getRuntimeExceptionDao();
        try {
            for (T data : list) {
                if (isUpdate) {
                    dao.createOrUpdate(data);
                } else {
                    dao.create(data);
                }
            }
        } catch (RuntimeException e) {
            if (e.getCause() instanceof SQLException) {
                throw (SQLException) e.getCause();
            }
            throw e;
        }
    }

    /** 保存：已有的行更新，没有的插入 */
    public int update(T data) {
        return getRuntimeExceptionDao().createOrUpdate(data).getNumLinesChanged();
    }

    public int delete(ID id) {
        return getRuntimeExceptionDao().deleteById(id);
    }

    public int executeRaw(String sql, String... args) {
        return getRuntimeExceptionDao().executeRaw(sql, args);
    }
}
