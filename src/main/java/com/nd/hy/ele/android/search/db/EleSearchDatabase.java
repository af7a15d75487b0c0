/*
 * Names the search database and gives its schema version number.
 */
package com.nd.hy.ele.android.search.db;

public class EleSearchDatabase {
    /**
     * 数据库的名字
     */
    public static final String NAME = "MySearchDatabase";

    /**
     * 数据库的版本号
     */
    public static final int VERSION = 3112;
}
