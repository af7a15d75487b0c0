// Stand-in for the conference library's local database (com.nd.android.db): a user's media number for one device, kept by ORMLite.
package com.nd.android.db.object;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "conf_telephone_cache")
public class ConfTelephoneCache {

    /** The user id with the device digit appended (pc 0, android 1, ios 2). */
    @DatabaseField(id = true)
    private String callId;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String userNum;

    public ConfTelephoneCache() {
    }

    public ConfTelephoneCache(String userId, String userNum, String callId) {
        this.userId = userId;
        this.userNum = userNum;
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNum() {
        return userNum;
    }

    /** A number was obtained. */
    public boolean isVaild() {
        return userNum != null && !userNum.isEmpty();
    }
}
