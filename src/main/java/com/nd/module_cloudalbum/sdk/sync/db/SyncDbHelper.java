/*
 * Creates and upgrades the local SQLite store, cloudalbum_sync.db at schema version 1, which
 * mirrors synced catalogs, albums and images along with per-item sync marks. onCreate builds each
 * table with CREATE TABLE IF NOT EXISTS, and onUpgrade hands version steps to registered
 * UpgradeHandler objects.
 */
package com.nd.module_cloudalbum.sdk.sync.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.sync.db.table.SyncTableSql;
import com.nd.module_cloudalbum.sdk.sync.db.upgrade.UpgradeHandler;

import java.util.ArrayList;
import java.util.List;

public class SyncDbHelper extends SQLiteOpenHelper {

	/**
	 * Kept so it can be passed to each upgrade handler.
	 */
	private Context context;

	/**
	 * Static, so every helper instance shares one handler list; onUpgrade walks it in list order.
	 */
	private static List<UpgradeHandler> upgradeHandlers = new ArrayList<UpgradeHandler>();

	public SyncDbHelper(Context context) {
		// SQLiteOpenHelper compares version 1 with the version stored in the file to decide
		// whether onCreate or onUpgrade runs.
		super(context, "cloudalbum_sync.db", null, 1);
		this.context = context;
	}

	/**
	 * Runs only when the database file is first created; later schema changes must go through
	 * onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// record the sync marks of every instance
		db.execSQL("CREATE TABLE IF NOT EXISTS t_sync_mark ( " + "id VARCHAR, " + "sync_type VARCHAR, " + "parent_id VARCHAR, " + "parent_type VARCHAR, " + "ver VARCHAR, " + "sync_state INTEGER, " + "owner VARCHAR, "
		        + "_uid VARCHAR, " + "_env VARCHAR, " + "_modify_time INTEGER )");
		// record catalog instances
		db.execSQL("CREATE TABLE IF NOT EXISTS t_sync_catalog ( " + "catalog_id VARCHAR, " + "principal_id VARCHAR, " + "user_id VARCHAR, " + "image VARCHAR, " + "title VARCHAR, " + "description VARCHAR, "
		        + "sort INTEGER, " + "create_time VARCHAR, " + "owner VARCHAR, " + "_uid VARCHAR, " + "_env VARCHAR, " + "_modify_time INTEGER )");
		// record album instances
		db.execSQL("CREATE TABLE IF NOT EXISTS t_sync_album ( " + "album_id VARCHAR, " + "principal_id VARCHAR, " + "user_id VARCHAR, " + "image VARCHAR, " + "title VARCHAR, " + "description VARCHAR, "
		        + "category INTEGER, " + "cover_type INTEGER, " + "template_album_id VARCHAR, " + "pilot_album_id VARCHAR, " + "catalog_id VARCHAR, " + "sort INTEGER, " + "create_time VARCHAR, "
		        + "local_path VARCHAR, " + "owner VARCHAR, " + "_uid VARCHAR, " + "_env VARCHAR, " + "_modify_time INTEGER )");
		// This table definition comes from SyncTableSql and runs in the same onCreate pass, so a
		// failure in it aborts creation of the remaining table.
		db.execSQL(SyncTableSql.createSql);
		// record image instances
		db.execSQL("CREATE TABLE IF NOT EXISTS t_sync_image ( " + "id VARCHAR, " + "parent_id VARCHAR, " + "parent_type VARCHAR, " + "src VARCHAR, " + "mime VARCHAR, " + "width INTEGER, " + "height INTEGER, "
		        + "size INTEGER, " + "alt VARCHAR, " + "md5 VARCHAR, " + "local_path VARCHAR, " + "thumb_local_path VARCHAR, " + "_uid VARCHAR, " + "_env VARCHAR, " + "_modify_time INTEGER )");

	}

	/**
	 * Handlers are not sorted; each one whose version exceeds oldVersion runs in list order. For
	 * example, upgrading from 1 with handlers at versions 2, 1 and 3 runs 2, skips 1, then runs 3.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("CloudalbumSyncDBHelper", "onUpgrade " + oldVersion + " to " + newVersion);
		if (upgradeHandlers != null && !upgradeHandlers.isEmpty()) {
			for (UpgradeHandler handler : upgradeHandlers) {
				// only run handlers newer than the old version
				if (handler.version > oldVersion) {
					// A thrown exception is only logged and the loop continues, so one failed step
					// does not stop later handlers, and the upgrade still counts as done.
					try {
						handler.upgrade(context, db, oldVersion, newVersion);
					} catch (Exception e) {
						Log.e("CloudalbumSyncDBHelper", "upgrade " + e.getMessage());
					}
				}
			}
		}
	}

}
