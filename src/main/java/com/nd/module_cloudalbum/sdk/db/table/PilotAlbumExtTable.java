/*
 * Holds the name and creation SQL of the pilot album table. PilotAlbumDbHelper runs CREATE_SQL,
 * and PilotAlbumRemover deletes from this table by pilot_album_id, uid and env.
 */
package com.nd.module_cloudalbum.sdk.db.table;

/**
 * 试点相册表: 每个用户(uid)与环境(env)的试点相册及其状态与对应的普通相册.
 */
public class PilotAlbumExtTable {

    public static final String TABLE_NAME = "t_pilot_album_ext";

    /**
     * There is no primary key or unique constraint; uid and pilot_album_status are the only
     * integer columns.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( pilot_album_id VARCHAR, uid INTEGER, env VARCHAR, "
            + "org_id VARCHAR, pilot_album_title VARCHAR, pilot_album_create_time VARCHAR, pilot_album_last_update VARCHAR, "
            + "normal_album_id VARCHAR, pilot_album_status INTEGER )";

    public String getTableName() {
        return TABLE_NAME;
    }
}
