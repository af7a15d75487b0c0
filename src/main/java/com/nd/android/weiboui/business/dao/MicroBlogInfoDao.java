/*
 * SQLite store of Java-serialized MicroblogInfoExt blobs in two tables: posts keyed by id, and
 * failed posts keyed by the current user, the local creation time and the scope. A failed post is
 * written once per scope with insertFailedMicroblog. It is read back as a group with
 * queryFailedBlogListAtATime and removed scope by scope with deleteFailedCache once it has gone
 * out. Every call gets its database from db(), which builds the helper lazily from the application
 * context.
 */
package com.nd.android.weiboui.business.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.weibo.GlobalSetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The local microblog store: the posts I made, and the posts that failed to send, one per scope,
 * kept for a resend until they go out.
 */
public class MicroBlogInfoDao {

    private static final String DB_NAME = "weibo_microblog.db";

    /**
     * Schema version 1; onUpgrade does nothing, so a version bump would leave the old tables as
     * they are.
     */
    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is the primary key, so insertNewMicroblog's replace overwrites an earlier row
            // with the same id.
            db.execSQL("CREATE TABLE microblog (id TEXT PRIMARY KEY, uid INTEGER, blob BLOB)");
            // No key: inserting the same failed post twice stores two rows, and both come back
            // from a query.
            db.execSQL("CREATE TABLE failed (uid INTEGER, local_create_at INTEGER, scope_id TEXT, scope_type TEXT, blob BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static Helper sHelper;
    private static Context sContext;

    /**
     * Synchronized so the helper is created once per application context; a new context builds a
     * new helper.
     */
    private static synchronized SQLiteDatabase db() {
        Context context = AppFactory.instance().getApplicationContext();
        if (sHelper == null || sContext != context) {
            sHelper = new Helper(context);
            sContext = context;
        }
        return sHelper.getWritableDatabase();
    }

    public void insertNewMicroblog(MicroblogInfoExt microblog) {
        ContentValues values = new ContentValues();
        values.put("id", microblog.getId());
        // Falls back to uid 0 when no user is attached, which is always the case for a post read
        // back from serialized bytes, since the user field is transient.
        values.put("uid", microblog.getUser() == null ? 0 : microblog.getUser().getUid());
        values.put("blob", toBytes(microblog));
        db().replace("microblog", null, values);
    }

    public void insertFailedMicroblog(MicroblogInfoExt microblog) {
        ContentValues values = new ContentValues();
        // The row's owner is the logged-in user from GlobalSetting, not the post's author.
        values.put("uid", GlobalSetting.getUid());
        // The post's lTimestamp groups the rows written for one post across its scopes.
        values.put("local_create_at", microblog.getLTimestamp());
        values.put("scope_id", microblog.getScopeId());
        values.put("scope_type", microblog.getScopeType());
        values.put("blob", toBytes(microblog));
        db().insert("failed", null, values);
    }

    /** The failed posts of a user composed at a time, one per scope. */
    public List<MicroblogInfoExt> queryFailedBlogListAtATime(long uid, long localCreateAt) {
        // Both values are bound as strings; a post's rows come back only when it was stored under
        // the same uid and timestamp.
        return query("failed", "uid = ? AND local_create_at = ?", new String[]{String.valueOf(uid), String.valueOf(localCreateAt)});
    }

    public void deleteFailedCache(long localCreateAt, MicroblogScope scope) {
        // The scope must be non-null; only rows of that one scope are removed, so the post's rows
        // for other scopes stay.
        db().delete("failed", "uid = ? AND local_create_at = ? AND scope_id = ? AND scope_type = ?",
                new String[]{String.valueOf(GlobalSetting.getUid()), String.valueOf(localCreateAt), scope.scopeId, scope.scopeType});
    }

    private List<MicroblogInfoExt> query(String table, String where, String[] args) {
        List<MicroblogInfoExt> result = new ArrayList<>();
        // Only the blob is read; the other columns exist to filter rows.
        Cursor cursor = db().query(table, new String[]{"blob"}, where, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add((MicroblogInfoExt) fromBytes(cursor.getBlob(0)));
            }
        } finally {
            // Closed in finally so the cursor is released even when deserializing a row fails.
            cursor.close();
        }
        return result;
    }

    /**
     * Serializes the whole object graph, PostParam included; the transient user is left out.
     */
    private static byte[] toBytes(Object o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(o);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            // I/O errors become unchecked IllegalStateException, so callers declare nothing.
            throw new IllegalStateException(e);
        }
    }

    private static Object fromBytes(byte[] bytes) {
        try {
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A blob that cannot be read back throws, which aborts the whole query.
            throw new IllegalStateException(e);
        }
    }
}
