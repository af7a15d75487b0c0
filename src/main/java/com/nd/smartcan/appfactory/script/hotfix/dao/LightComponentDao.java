/*
 * Lazily created single-instance DAO for LightComponent rows that adds a whole-table delete and a
 * list insert on top of the inherited OrmDao methods.
 */
package com.nd.smartcan.appfactory.script.hotfix.dao;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.frame.dao.OrmDao;

import java.sql.SQLException;
import java.util.List;

public class LightComponentDao extends OrmDao<LightComponent, String> {

    private static LightComponentDao mInstance;

    public static LightComponentDao getInstance() {
        // Created on the first call and returned on every later call.
        if (mInstance == null) {
            mInstance = new LightComponentDao();
        }
        return mInstance;
    }

    /**
     * 清除数据库中的 轻组件表
     */
    public void clear() {
        // Removes every row of light_component with raw SQL; LightComponentList.clear runs the
        // same statement.
        executeRaw("delete from light_component");
    }

    /**
     * 将轻应用信息集合插入数据库
     *
     * @param lightComponentList 轻应用信息
     * @throws SQLException
     */
    public void addLightComponentList(List<LightComponent> lightComponentList) throws SQLException {
        insert(lightComponentList, false);
    }

}
