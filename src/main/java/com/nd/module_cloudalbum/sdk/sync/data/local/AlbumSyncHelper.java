/*
 * Keeps sync marks in a local table, keyed by entity id and type, parent id and type, owner
 * string, uid and env. A mark holds a state and an optional version string. A REMOVED state works
 * as a soft delete: getSyncId, getAlbumVersion and getSyncMarks treat such a mark as absent, and
 * setSyncFlag revives it with its version cleared. The album helpers look marks up with the
 * catalog as parent and CATALOG as parent type.
 */
package com.nd.module_cloudalbum.sdk.sync.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncMark;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步标记(t_sync_mark): 一个相册(或其他实体)在其父(分类目录)下被设为离线同步, 带同步到的版本与状态.
 * 状态为 REMOVED 的标记表示同步已取消.
 */
public final class AlbumSyncHelper {

    private static final String MARK = "t_sync_mark";
    /**
     * Seven-part key; args() builds the matching array in the same order, so the two must change
     * together.
     */
    private static final String WHERE = "id=? AND sync_type=? AND parent_id=? AND parent_type=? AND owner=? AND _uid=? AND _env=?";

    private AlbumSyncHelper() {
    }

    /** 设同步标记: 没有或已取消时记为 NORMAL, 尚无版本. */
    public static boolean setSyncFlag(Context context, String id, SyncType type, String parentId, SyncType parentType,
            AlbumOwner owner, String uid, String env) {
        SyncMark mark = getMark(context, id, type, parentId, parentType, owner, uid, env);
        // A live mark, in any state but REMOVED, is left as it is, version included, and counts as
        // success.
        if (mark != null && mark.getSyncState() != SyncState.REMOVED) {
            return true;
        }
        // The version of a removed mark is cleared first, because the upsert below writes no
        // version when the flag is null and would keep the old one. The next scan then finds no
        // local version and runs a full sync.
        if (mark != null) {
            ContentValues values = LocalStore.values(uid, env);
            values.putNull("ver");
            LocalStore.update(context, MARK, values, WHERE, args(id, type, parentId, parentType, owner, uid, env));
        }
        // For a missing mark this inserts a new NORMAL row; for a removed one it updates the state
        // to NORMAL.
        return setSyncStateWithId(context, id, type, parentId, parentType, SyncState.NORMAL, null, owner, uid, env);
    }

    /** 记下状态, 并在 flag 不为 null 时记下同步到的版本. */
    public static boolean setSyncStateWithId(Context context, String id, SyncType type, String parentId, SyncType parentType,
            SyncState state, String flag, AlbumOwner owner, String uid, String env) {
        ContentValues values = LocalStore.values(uid, env);
        values.put("id", id);
        values.put("sync_type", type.value);
        values.put("parent_id", parentId);
        values.put("parent_type", parentType.value);
        values.put("sync_state", state.value);
        values.put("owner", LocalStore.owner(owner));
        // A null flag leaves a stored version unchanged on update and leaves the column unset on
        // insert.
        if (flag != null) {
            values.put("ver", flag);
        }
        // Inserts when no row matches the key, so this also creates the mark.
        return LocalStore.upsert(context, MARK, values, WHERE, args(id, type, parentId, parentType, owner, uid, env));
    }

    /** 只改已有标记的状态. */
    public static boolean setSyncStateForOwner(Context context, String id, SyncType type, String parentId, SyncType parentType,
            SyncState state, AlbumOwner owner, String uid, String env) {
        ContentValues values = LocalStore.values(uid, env);
        values.put("sync_state", state.value);
        // Unlike setSyncStateWithId this never inserts; it returns false when no mark matches.
        return LocalStore.update(context, MARK, values, WHERE, args(id, type, parentId, parentType, owner, uid, env)) > 0;
    }

    /** 同步中的标记的 id, 没有时为 null. */
    public static String getSyncId(Context context, String id, SyncType type, String parentId, SyncType parentType,
            AlbumOwner owner, String uid, String env) {
        SyncMark mark = getMark(context, id, type, parentId, parentType, owner, uid, env);
        // A missing mark and a REMOVED mark both give null; otherwise the mark's id column is
        // returned.
        return mark == null || mark.getSyncState() == SyncState.REMOVED ? null : mark.getId();
    }

    public static boolean isAlbumSynced(Context context, String albumId, String catalogId, AlbumOwner owner, String uid, String env) {
        // The catalog is the parent, so the same album under another catalog has a separate mark.
        return getSyncId(context, albumId, SyncType.ALBUM, catalogId, SyncType.CATALOG, owner, uid, env) != null;
    }

    /** 同步中的相册已同步到的版本, 未同步或尚无版本时为 null. */
    public static String getAlbumVersion(Context context, String albumId, String catalogId, AlbumOwner owner, String uid, String env) {
        SyncMark mark = getMark(context, albumId, SyncType.ALBUM, catalogId, SyncType.CATALOG, owner, uid, env);
        return mark == null || mark.getSyncState() == SyncState.REMOVED ? null : mark.getVer();
    }

    /** 分类目录下同步中的相册 id. */
    public static List<String> getAlbumIds(Context context, String catalogId, AlbumOwner owner, String uid, String env) {
        List<String> ids = new ArrayList<>();
        // Loads every live album mark for this owner and account, then keeps only this catalog's
        // group; a catalog without marks gives an empty list.
        List<SyncMark> marks = getSyncMarks(context, owner, uid, env).get(catalogId);
        if (marks != null) {
            for (SyncMark mark : marks) {
                ids.add(mark.getId());
            }
        }
        return ids;
    }

    /** 同步中的相册标记, 按分类目录 id 分组. */
    public static Map<String, List<SyncMark>> getSyncMarks(Context context, AlbumOwner owner, String uid, String env) {
        // REMOVED marks are filtered out in SQL by comparing sync_state with the REMOVED value,
        // which is passed as a string argument.
        return LocalStore.query(context, MARK, "sync_type=? AND owner=? AND _uid=? AND _env=? AND sync_state<>?",
                new String[]{SyncType.ALBUM.value, LocalStore.owner(owner), uid, env, String.valueOf(SyncState.REMOVED.value)}, null,
                new LocalStore.Reader<Map<String, List<SyncMark>>>() {
                    @Override
                    public Map<String, List<SyncMark>> read(Cursor cursor) {
                        Map<String, List<SyncMark>> marks = new HashMap<>();
                        while (cursor.moveToNext()) {
                            SyncMark mark = readMark(cursor);
                            // Groups by parent id and creates each list on first sight; inside a
                            // group, marks keep cursor order.
                            List<SyncMark> list = marks.get(mark.getParentId());
                            if (list == null) {
                                list = new ArrayList<>();
                                marks.put(mark.getParentId(), list);
                            }
                            list.add(mark);
                        }
                        return marks;
                    }
                });
    }

    private static SyncMark getMark(Context context, String id, SyncType type, String parentId, SyncType parentType,
            AlbumOwner owner, String uid, String env) {
        return LocalStore.query(context, MARK, WHERE, args(id, type, parentId, parentType, owner, uid, env), null,
                new LocalStore.Reader<SyncMark>() {
                    @Override
                    public SyncMark read(Cursor cursor) {
                        // Only the first matching row is read; no row gives null.
                        return cursor.moveToFirst() ? readMark(cursor) : null;
                    }
                });
    }

    private static SyncMark readMark(Cursor cursor) {
        SyncMark mark = new SyncMark();
        mark.setId(LocalStore.string(cursor, "id"));
        mark.setSyncType(SyncType.from(LocalStore.string(cursor, "sync_type")));
        mark.setParentId(LocalStore.string(cursor, "parent_id"));
        mark.setParentType(SyncType.from(LocalStore.string(cursor, "parent_type")));
        mark.setVer(LocalStore.string(cursor, "ver"));
        mark.setSyncState(SyncState.from(LocalStore.integer(cursor, "sync_state")));
        return mark;
    }

    private static String[] args(String id, SyncType type, String parentId, SyncType parentType, AlbumOwner owner, String uid, String env) {
        // Type values are passed as their stored strings, and the owner in the form built by
        // LocalStore.owner.
        return new String[]{id, type.value, parentId, parentType.value, LocalStore.owner(owner), uid, env};
    }
}
