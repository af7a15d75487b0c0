/*
 * ORMLite entity that holds each user's menu list data as a single string column.
 */
package com.nd.android.homework.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 菜单Orm对应的实体
 */
@DatabaseTable
public class MenuListOrmModel {

    /**
     * A plain column, not the key: id = true sits on userUid, so a second row with the same
     * user_uid collides with the first instead of adding a new one.
     */
    @DatabaseField
    private int id;
    // userUid为主键，目的是只为每个用户保存一条菜单信息
    @DatabaseField(columnName = "user_uid", id = true)
    private long userUid;
    @DatabaseField(columnName = "menu_list_data")
    private String menuListData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserUid() {
        return userUid;
    }

    public void setUserUid(long userUid) {
        this.userUid = userUid;
    }

    public String getMenuListData() {
        return menuListData;
    }

    public void setMenuListData(String menuListData) {
        this.menuListData = menuListData;
    }
}
