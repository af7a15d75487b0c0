/*
 * Base for one schema upgrade step: version names the target, and upgrade gets the open database
 * with the old and new versions.
 */
package com.nd.module_cloudalbum.sdk.sync.db.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 同步库升级到 version 时要做的事.
 */
public abstract class UpgradeHandler {

    public final int version;

    protected UpgradeHandler(int version) {
        this.version = version;
    }

    public abstract void upgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion);
}
