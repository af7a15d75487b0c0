// Stand-in for the conference library's local database (com.nd.android.db): a user's nickname, kept by ORMLite.
package com.nd.android.db.object;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "conf_name_cache")
public class ConfNameCache {

    @DatabaseField(id = true)
    private String uid;
    @DatabaseField
    private String name;

    public ConfNameCache() {
    }

    public ConfNameCache(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
