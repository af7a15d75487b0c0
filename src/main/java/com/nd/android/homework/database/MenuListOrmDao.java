/*
 * ORM data-access object for MenuListOrmModel rows, with an Integer key type.
 */
package com.nd.android.homework.database;

import com.nd.smartcan.frame.dao.OrmDao;

public class MenuListOrmDao extends OrmDao<MenuListOrmModel, Integer> {
}
