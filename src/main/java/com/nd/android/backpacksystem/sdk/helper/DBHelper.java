/*
 * Caches item types locally in one SQLite table keyed by item type id, each row holding the type
 * serialized as JSON text. saveItemType writes or overwrites a row, getItemType reads it and
 * parses it back, and clearDatabase empties the table. All three open the database through the
 * helper, which creates the table on first use.
 */
package com.nd.android.backpacksystem.sdk.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.backpacksystem.sdk.bean.ItemType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backpack's local cache: the item types fetched from the server.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "backpack_system.db";
    private static final String TABLE_ITEM_TYPE = "item_type";

    public DBHelper(Context context) {
        // Version 1 of the schema; onUpgrade is empty, so a raised version runs no migration
        // steps.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // item_type_id is the primary key, which is what lets replace in saveItemType overwrite an
        // existing row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE_ITEM_TYPE + " (item_type_id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ItemType getItemType(int itemTypeId) {
        Cursor cursor = getReadableDatabase().query(TABLE_ITEM_TYPE, new String[]{"json"}, "item_type_id = ?",
                new String[]{String.valueOf(itemTypeId)}, null, null, null);
        try {
            // Returns null both when no row matches and when the stored text is not valid JSON;
            // the finally block closes the cursor on every path.
            return cursor.moveToFirst() ? ItemType.fromJson(new JSONObject(cursor.getString(0))) : null;
        } catch (JSONException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public void saveItemType(ItemType itemType) {
        ContentValues values = new ContentValues();
        values.put("item_type_id", itemType.getItemTypeId());
        values.put("json", itemType.toJson().toString());
        // replace deletes any row with the same item_type_id and inserts the new one, so saving a
        // type twice leaves one row holding the latest JSON.
        getWritableDatabase().replace(TABLE_ITEM_TYPE, null, values);
    }

    public void clearDatabase() {
        // Deletes every row but keeps the table.
        getWritableDatabase().delete(TABLE_ITEM_TYPE, null, null);
    }
}
