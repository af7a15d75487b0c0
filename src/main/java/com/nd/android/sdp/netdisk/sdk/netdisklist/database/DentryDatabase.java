/*
 * Keeps a local cache of dentries by mapping NetDiskDentry objects to and from rows of
 * "table_dentry" in the SQLite database that UDataBase provides. One lazily created instance holds
 * the database handle, and every query, insert, update and delete runs inside synchronized(db), so
 * calls from different threads take turns on that handle. Reads go through parseDentry, which
 * turns the cursor's current row into an object, and writes go through toContentValues. save picks
 * update or insert by first looking up the dentry_id. release drops both the instance and the
 * handle.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.common.db.UDataBase;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class DentryDatabase {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DentryDatabase instance;
    /**
     * Shared by every method and also used as the lock object for each database call.
     */
    private SQLiteDatabase db;

    public static DentryDatabase getInstance() {
        if (instance == null) {
            synchronized (DentryDatabase.class) {
                if (instance == null) {
                    instance = new DentryDatabase();
                }
            }
        }
        return instance;
    }

    private DentryDatabase() {
        if (db == null) {
            // The handle is fetched once, when the instance is built.
            db = UDataBase.getInstance().getDatabase();
        }
    }

    /**
     * Reads whichever row the cursor already points at, so callers move the cursor first. A UUID
     * column that is NULL or empty leaves that field unset, while a non-empty string that is not a
     * valid UUID makes UUID.fromString throw IllegalArgumentException.
     */
    private NetDiskDentry parseDentry(Cursor c) {
        if (c == null && c.moveToFirst()) {
            return null;
        }
        NetDiskDentry d = new NetDiskDentry();

        String id = c.getString(c.getColumnIndex("dentry_id"));
        if (!TextUtils.isEmpty(id)) {
            d.setDentryId(UUID.fromString(id));
        }
        id = c.getString(c.getColumnIndex("service_id"));
        if (!TextUtils.isEmpty(id)) {
            d.setServiceId(UUID.fromString(id));
        }
        id = c.getString(c.getColumnIndex("parent_id"));
        if (!TextUtils.isEmpty(id)) {
            d.setParentId(UUID.fromString(id));
        }
        d.setPath(c.getString(c.getColumnIndex("path")));
        d.setType(c.getInt(c.getColumnIndex("type")));
        d.setName(c.getString(c.getColumnIndex("name")));
        d.setOtherName(c.getString(c.getColumnIndex("other_name")));
        d.setScope(c.getInt(c.getColumnIndex("scope")));
        d.setUid(c.getLong(c.getColumnIndex("uid")));
        d.setHits(c.getInt(c.getColumnIndex("hits")));
        d.setCreateAt(c.getLong(c.getColumnIndex("create_at")));
        d.setUpdateAt(c.getLong(c.getColumnIndex("update_at")));
        d.setExpireAt(c.getLong(c.getColumnIndex("expire_at")));
        d.setFlag(c.getInt(c.getColumnIndex("flag")));
        id = c.getString(c.getColumnIndex("inode_id"));
        if (!TextUtils.isEmpty(id)) {
            d.setINodeId(UUID.fromString(id));
        }
        // The inode group is read only when inode_id was non-empty, matching toContentValues,
        // which writes those columns only when the inode id is non-null. Otherwise those fields
        // keep the NetDiskDentry defaults.
        if (!TextUtils.isEmpty(id)) {
            d.setMd5(c.getString(c.getColumnIndex("md5")));
            d.setSize(c.getLong(c.getColumnIndex("size")));
            d.setMIME(c.getString(c.getColumnIndex("mime")));
            d.setExt(c.getString(c.getColumnIndex("ext")));
            d.setLinks(c.getInt(c.getColumnIndex("links")));
            d.setIP(c.getString(c.getColumnIndex("ip")));
            d.setCreateAt(c.getLong(c.getColumnIndex("node_create_at")));
        }
        return d;
    }

    /**
     * Null UUIDs and a null inode id leave their columns out entirely. On an update those columns
     * keep their stored values, and on an insert they take the table defaults.
     */
    private ContentValues toContentValues(NetDiskDentry d) {
        ContentValues cv = new ContentValues();

        if (d.getDentryId() != null) {
            cv.put("dentry_id", d.getDentryId().toString());
        }
        if (d.getServiceId() != null) {
            cv.put("service_id", d.getServiceId().toString());
        }
        if (d.getParentId() != null) {
            cv.put("parent_id", d.getParentId().toString());
        }
        cv.put("path", d.getPath());
        cv.put("type", d.getType());
        cv.put("name", d.getName());
        cv.put("other_name", d.getOtherName());
        cv.put("scope", d.getScope());
        cv.put("uid", d.getUid());
        cv.put("hits", d.getHits());
        cv.put("create_at", d.getCreateAt());
        cv.put("update_at", d.getUpdateAt());
        cv.put("expire_at", d.getExpireAt());
        cv.put("flag", d.getFlag());

        UUID iNodeId = d.getINodeId();
        if (iNodeId != null) {
            cv.put("inode_id", iNodeId.toString());
            cv.put("md5", d.getMd5());
            cv.put("size", d.getSize());
            cv.put("mime", d.getMIME());
            cv.put("ext", d.getExt());
            cv.put("links", d.getLinks());
            cv.put("ip", d.getIP());
            cv.put("node_create_at", d.getCreateAt());
        }
        return cv;
    }

    /**
     * Returns an empty list, never null, when the parent has no cached children. parentId is
     * matched as text, so it must be in UUID.toString form.
     */
    public List<NetDiskDentry> listByParentId(String parentId) {
        List<NetDiskDentry> children = new LinkedList<>();

        String[] selectArgs = new String[]{parentId};
        synchronized (db) {
            // A null column list selects every column, which parseDentry needs.
            Cursor c = db.query("table_dentry", null, "parent_id=?", selectArgs, null, null, null);
            while (c.moveToNext()) {
                NetDiskDentry d = parseDentry(c);
                children.add(d);
            }
            c.close();
        }
        return children;
    }

    /**
     * Returns null rather than an empty list when the path itself is not cached, so callers can
     * tell an unknown folder from an empty one.
     */
    public List<NetDiskDentry> listChildrenByPath(String path) {
        NetDiskDentry parent = getByPath(path);
        return parent == null ? null : listByParentId(parent.getDentryId().toString());
    }

    public NetDiskDentry getByDentryId(String dentryId) {
        // "" + dentryId turns a null argument into the text "null" instead of passing null to the
        // query.
        String[] selectArgs = new String[]{"" + dentryId};
        NetDiskDentry d = null;
        synchronized (db) {
            Cursor c = db.query("table_dentry", null, "dentry_id=?", selectArgs, null, null, null);
            if (c.moveToNext()) {
                d = parseDentry(c);
            }
            c.close();
        }
        return d;
    }

    public NetDiskDentry getByPath(String path) {
        String[] selectArgs = new String[]{"" + path};
        NetDiskDentry d = null;
        synchronized (db) {
            Cursor c = db.query("table_dentry", null, "path=?", selectArgs, null, null, null);
            // Only the first matching row is returned.
            if (c.moveToNext()) {
                d = parseDentry(c);
            }
            c.close();
        }
        return d;
    }

    /**
     * Acts as an upsert keyed on dentry_id, which must be non-null. The result is the count of
     * updated rows, or the insert's row id cast to int, which is -1 when the insert fails. The
     * existence check and the write take the lock separately.
     */
    public int save(NetDiskDentry d) {
        boolean hasInDb = false;
        String[] selectArgs = new String[]{d.getDentryId().toString()};
        synchronized (db) {
            Cursor c = db.query("table_dentry", null, "dentry_id=?", selectArgs, null, null, null);
            if (c.moveToNext()) {
                hasInDb = true;
            }
            c.close();
        }
        return hasInDb ? update(d) : (int) insert(d);
    }

    /**
     * Stops at the first negative result and returns it; the rows saved before it stay saved.
     * Otherwise it returns the list size, even if some updates touched zero rows.
     */
    public int saveAll(List<NetDiskDentry> dentries) {
        for (NetDiskDentry d : dentries) {
            int ret = save(d);
            if (ret < 0) {
                return ret;
            }
        }
        return dentries.size();
    }

    public long insert(NetDiskDentry d) {
        ContentValues cv = toContentValues(d);
        synchronized (db) {
            return db.insert("table_dentry", null, cv);
        }
    }

    public int update(NetDiskDentry d) {
        ContentValues cv = toContentValues(d);
        String[] selectArgs = new String[]{d.getDentryId().toString()};
        synchronized (db) {
            return db.update("table_dentry", cv, "dentry_id=?", selectArgs);
        }
    }

    /**
     * Deletes every cached row under parentId, then inserts each child one at a time under
     * separate locks. Between the two steps other threads can see the parent with some or none of
     * its children. A child's own parent_id is not checked against parentId.
     */
    public void replaceChildren(String parentId, List<NetDiskDentry> children) {
        String[] selectArgs = new String[]{"" + parentId};
        synchronized (db) {
            db.delete("table_dentry", "parent_id=?", selectArgs);
        }
        for (NetDiskDentry child : children) {
            insert(child);
        }
    }

    public int deleteByDentryId(String dentryId) {
        String[] selectArgs = new String[]{"" + dentryId};
        synchronized (db) {
            return db.delete("table_dentry", "dentry_id=?", selectArgs);
        }
    }

    /**
     * A reference taken before this call keeps a null handle, so later calls have to go through
     * getInstance again, which builds a new instance. Stored rows are not deleted.
     */
    public void release() {
        instance = null;
        db = null;
    }

}
