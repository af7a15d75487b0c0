/*
 * Persists transfer records in table_transmit of the shared UDataBase database. Records are mapped
 * to and from rows by cursorToDentry and toContentValues, and looked up by transmit id or by type
 * and state. save updates the row with the same transmit id, or inserts one when none exists.
 * Every query and write synchronizes on the database object.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.db.UDataBase;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class TransmitDao {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object.
     */
    private static volatile TransmitDao instance;
    /**
     * Also serves as the lock for every database access in this class.
     */
    private SQLiteDatabase db;

    public static TransmitDao getInstance() {
        if(instance == null) {
            synchronized (TransmitDao.class) {
                if(instance == null) {
                    instance = new TransmitDao();
                }
            }
        }
        return instance;
    }

    private TransmitDao() {
        if(db == null) {
            db = UDataBase.getInstance().getDatabase();
        }
    }

    /**
     * Reads the row at the cursor's current position, so callers must have moved the cursor onto a
     * row first. Empty transmit_id or dentry_id columns leave those fields unset. Any other
     * dentry_id must be a UUID string, or UUID.fromString throws.
     */
    private TransmitDentry cursorToDentry(Cursor cursor) {
        if (cursor == null && cursor.moveToFirst()) {
            return null;
        }
        TransmitDentry dentry = new TransmitDentry();
        String id = cursor.getString(cursor.getColumnIndex("transmit_id"));
        if(!TextUtils.isEmpty(id)) {
            dentry.setTransmitId(id);
        }
        String dentryId = cursor.getString(cursor.getColumnIndex("dentry_id"));
        if(!TextUtils.isEmpty(dentryId)) {
            dentry.setDentryId(UUID.fromString(dentryId));
        }
        dentry.setRemotePath(cursor.getString(cursor.getColumnIndex("remote_path")));
        dentry.setLocalPath(cursor.getString(cursor.getColumnIndex("local_path")));
        dentry.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        dentry.setTransmitSize(cursor.getLong(cursor.getColumnIndex("transmit_size")));
        dentry.setType(cursor.getInt(cursor.getColumnIndex("type")));
        dentry.setState(cursor.getInt(cursor.getColumnIndex("state")));
        dentry.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));

        return dentry;
    }

    /**
     * Ids are written only when present. An update with a null dentry id therefore keeps the
     * dentry_id already stored in the row.
     */
    private ContentValues toContentValues(TransmitDentry dentry) {
        ContentValues values = new ContentValues();
        if(dentry.getTransmitId() !=null) {
            values.put("transmit_id", dentry.getTransmitId());
        }
        if(dentry.getDentryId() != null) {
            values.put("dentry_id", dentry.getDentryId().toString());
        }
        values.put("remote_path", dentry.getRemotePath());
        values.put("local_path", dentry.getLocalPath());
        values.put("size", dentry.getSize());
        values.put("transmit_size", dentry.getTransmitSize());
        values.put("type", dentry.getType());
        values.put("state", dentry.getState());
        values.put("create_time", dentry.getCreateTime());

        return values;
    }

    /**
     * Returns the first row with the given id, or null when none matches.
     */
    private TransmitDentry findById(String transmitId) {
        synchronized (db) {
            Cursor cursor = db.query("table_transmit", null, "transmit_id=?",
                    new String[]{"" + transmitId}, null, null, null);
            TransmitDentry dentry = null;
            if (cursor.moveToNext()) {
                dentry = cursorToDentry(cursor);
            }
            cursor.close();
            return dentry;
        }
    }

    /**
     * Returns a new list, empty when nothing matches. The arguments are bound as strings, for
     * example type 1 and state 0 become "1" and "0".
     */
    public List<TransmitDentry> findByTypeAndState(int type, int state) {
        List<TransmitDentry> dentryList = new LinkedList<>();

        synchronized (db) {
            Cursor cursor = db.query("table_transmit", null, "type=? AND state=?",
                    new String[]{"" + type, "" + state},null, null, null);

            while (cursor.moveToNext()) {
                dentryList.add(cursorToDentry(cursor));
            }

            cursor.close();
            return dentryList;
        }
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the row.
     */
    public long insert(TransmitDentry dentry) {
        ContentValues cv = toContentValues(dentry);
        synchronized (db) {
            return db.insert("table_transmit", null, cv);
        }
    }

    /**
     * Returns the number of rows changed. The record must carry a transmit id, which is used both
     * as the match key and as a written value.
     */
    public int update(TransmitDentry dentry) {
        ContentValues cv = toContentValues(dentry);
        String whereClause = "transmit_id=?";
        String[] whereArgs = new String[] {
                dentry.getTransmitId().toString()
        };
        synchronized (db) {
            return db.update("table_transmit", cv, whereClause, whereArgs);
        }
    }

    /**
     * Returns false only for a null record. Otherwise it updates when a row with this transmit id
     * exists and inserts when none does.
     */
    public boolean save(TransmitDentry dentry) {
        if(dentry==null) {
            return false;
        }
        TransmitDentry exists = findById(dentry.getTransmitId().toString());
        if(exists!=null) {
            update(dentry);
        } else {
            insert(dentry);
        }
        return true;
    }

    /**
     * 将状态为 0 的下载（类型 0）和上传（类型 1）任务改为状态 3
     */
    public void resetUnfinished() {
        // Reached at startup through TransmitManager.resumeUnfinished. Each matching record is
        // saved back, so its row is updated in place by transmit id.
        List<TransmitDentry> dentryList = findByTypeAndState(TransmitDentry.TRANSMIT_TYPE_DOWNLOAD, TransmitDentry.TRANSMIT_STATE_TRANSMITING);
        if(dentryList != null) {
            for(TransmitDentry dentry : dentryList) {
                dentry.setState(TransmitDentry.TRANSMIT_STATE_FAILD);
                save(dentry);
            }
        }
        dentryList = findByTypeAndState(TransmitDentry.TRANSMIT_TYPE_UPLOAD, TransmitDentry.TRANSMIT_STATE_TRANSMITING);
        if(dentryList != null) {
            for(TransmitDentry dentry : dentryList) {
                dentry.setState(TransmitDentry.TRANSMIT_STATE_FAILD);
                save(dentry);
            }
        }
    }

    /**
     * Drops both the handle and the singleton. The next getInstance builds a new TransmitDao,
     * while a reference to this old object is left without a database.
     */
    public void clear() {
        db = null;
        instance = null;
    }
}
