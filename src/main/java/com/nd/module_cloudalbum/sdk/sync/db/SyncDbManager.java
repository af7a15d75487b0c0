/*
 * Shares one writable SQLiteDatabase among callers by counting references, so each openDatabase
 * call must be paired with one closeDatabase call. The first open builds the helper and opens the
 * database, later opens return the same object, and the connection closes only when the count
 * drops back to zero.
 */
package com.nd.module_cloudalbum.sdk.sync.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class SyncDbManager {

	private static SyncDbManager instance;
	private SyncDbHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Number of opens not yet matched by a close.
	 */
	private AtomicInteger openCount;

	private SyncDbManager() {
		openCount = new AtomicInteger();
	}

	public static synchronized SyncDbManager getInstance() {
		if (instance == null) {
			instance = new SyncDbManager();
		}
		return instance;
	}

	/**
	 * The helper is built once from the first context passed; contexts passed later are ignored.
	 */
	private SyncDbHelper createHelper(Context context) {
		if (dbHelper == null) {
			dbHelper = new SyncDbHelper(context);
		}
		return dbHelper;
	}

	public synchronized SQLiteDatabase openDatabase(Context context) {
		// Example: two opens give a count of 2 and one shared connection; the first close leaves
		// it open at 1, and the second close reaches 0 and closes it.
		if (openCount.incrementAndGet() == 1) {
			try {
				database = createHelper(context).getWritableDatabase();
			} catch (RuntimeException e) {
				// Rolls the count back when opening fails, so the next call tries again instead of
				// returning a null database.
				openCount.decrementAndGet();
				throw e;
			}
		}
		return database;
	}

	public synchronized void closeDatabase() {
		// After the count reaches zero, the next open brings it to 1 again and reopens through the
		// same helper.
		if (openCount.decrementAndGet() == 0 && database != null) {
			database.close();
		}
	}

}
