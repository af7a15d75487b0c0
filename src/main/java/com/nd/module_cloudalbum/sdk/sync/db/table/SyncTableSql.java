/*
 * Holds the SQL that creates the local table of per-photo sync records, whose sync_state column
 * defaults to the integer value of SyncState.DIRTY.
 */
package com.nd.module_cloudalbum.sdk.sync.db.table;

import com.nd.module_cloudalbum.sdk.sync.model.SyncState;

public class SyncTableSql {
    /**
     * 同步表
     */
    public static final String createSql =
            "CREATE TABLE IF NOT EXISTS t_sync_photo ( photo_id VARCHAR, principal_id VARCHAR, user_id VARCHAR, album_id VARCHAR, image VARCHAR, title VARCHAR, description VARCHAR, create_time VARCHAR, ver VARCHAR, sync_state INTEGER DEFAULT "
            + SyncState.DIRTY.value + ", owner VARCHAR, _uid VARCHAR, _env VARCHAR, _modify_time INTEGER )";

}
