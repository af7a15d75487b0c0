/*
 * Stores and queries pilot album banners in the t_pilot_banner table, and deletes a pilot album's
 * local rows. Every public method is static synchronized, so calls from different threads run one
 * at a time. Each one takes the database from PilotAlbumManager, directly or through update or
 * query, and releases it in finally. Rows are keyed by pilot album id, owner uri and env, so
 * callers must pass the same owner and env they used when storing.
 */
package com.nd.module_cloudalbum.sdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.db.table.PilotAlbumExtTable;
import com.nd.module_cloudalbum.sdk.pilot.PilotAlbumManager;

import java.util.ArrayList;

/**
 * 试点相册的横幅(t_pilot_banner)与试点相册的删除. 横幅状态: 0 显示, 1 已关闭, -1 已删除.
 * 每个调用取一次库, 在 finally 中放回.
 */
public class PilotAlbumRemover {

    /**
     * PilotAlbumDbHelper also uses this name, both to create the table and to check that it
     * exists.
     */
    public static final String TABLE_NAME = "t_pilot_banner";

    /**
     * status is the only integer column, and banner_id has no unique constraint. One row per
     * banner comes only from the delete-then-insert in insertPilotBanners.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( banner_id VARCHAR, pilot_album_id VARCHAR, "
            + "uid VARCHAR, env VARCHAR, image VARCHAR, title VARCHAR, status INTEGER )";

    /**
     * The bound arguments must come in this order: pilotAlbumId, then owner.getUri(), then env.
     */
    private static final String ALBUM_WHERE = "pilot_album_id=? AND uid=? AND env=?";

    private PilotAlbumRemover() {
    }

    /** 存下试点相册的横幅; 已有的横幅保留其状态. */
    public static synchronized boolean insertPilotBanners(Context context, PilotAlbumExt ext, AlbumOwner owner, String env) {
        // Returns false without touching the database when there is nothing to store. owner must
        // be non-null, since getUri is called on it right after this check.
        if (ext == null || ext.getBanners() == null || ext.getPilotAlbum() == null) {
            return false;
        }
        String pilotAlbumId = ext.getPilotAlbum().getPilotAlbumId();
        // Must be read before the loop below deletes rows, or the stored statuses would be lost.
        // query opens and releases the database on its own.
        ArrayList<PilotBanner> existing = getAllPilotBanners(context, pilotAlbumId, owner, env);
        SQLiteDatabase db = PilotAlbumManager.getInstance().getDatabase(context);
        try {
            for (PilotBanner banner : ext.getBanners()) {
                // Starts from the server's status, and a stored row with the same banner id
                // overrides it. Example: the server sends 0 for banner b1 and the stored b1 row
                // has 1, so 1 is written again. A banner with a null id never matches a stored
                // row.
                int status = banner.getStatus();
                for (PilotBanner old : existing) {
                    if (old.getBannerId() != null && old.getBannerId().equals(banner.getBannerId())) {
                        status = old.getStatus();
                    }
                }
                // Removes any earlier row for this banner first, so repeated calls leave one row
                // per banner. Stored banners that are absent from ext are left untouched.
                db.delete(TABLE_NAME, "banner_id=? AND " + ALBUM_WHERE, new String[]{banner.getBannerId(), pilotAlbumId, owner.getUri(), env});
                ContentValues values = new ContentValues();
                values.put("banner_id", banner.getBannerId());
                values.put("pilot_album_id", pilotAlbumId);
                values.put("uid", owner.getUri());
                values.put("env", env);
                // Only the image source is kept; a banner with no image stores null.
                values.put("image", banner.getImage() == null ? null : banner.getImage().getSrc());
                values.put("title", banner.getTitle());
                values.put("status", status);
                // Each banner is written on its own, with no enclosing transaction. If a failure
                // happens part way, the banners already written stay and the method returns false.
                db.insert(TABLE_NAME, null, values);
            }
            // Also returns true when ext has an empty banner list.
            return true;
        } catch (Exception e) {
            Log.e("PilotAlbumRemover", "insertPilotBanners error", e);
            return false;
        } finally {
            PilotAlbumManager.getInstance().releaseDatabase();
        }
    }

    /** 试点相册的所有横幅. */
    public static synchronized ArrayList<PilotBanner> getAllPilotBanners(Context context, String pilotAlbumId, AlbumOwner owner, String env) {
        // Includes every status, deleted (-1) too, which is what lets insertPilotBanners carry
        // stored statuses forward.
        return query(context, ALBUM_WHERE, new String[]{pilotAlbumId, owner.getUri(), env});
    }

    /** 未删除的横幅. */
    public static synchronized ArrayList<PilotBanner> getPilotBanners(Context context, String pilotAlbumId, AlbumOwner owner, String env) {
        // Drops only rows with status -1, so closed banners (status 1) are still returned.
        return query(context, ALBUM_WHERE + " AND status>-1", new String[]{pilotAlbumId, owner.getUri(), env});
    }

    /** 还显示的横幅. */
    public static synchronized ArrayList<PilotBanner> getAvailableBanners(Context context, String pilotAlbumId, AlbumOwner owner, String env) {
        // Returns only rows whose status is exactly 0.
        return query(context, ALBUM_WHERE + " AND status=0", new String[]{pilotAlbumId, owner.getUri(), env});
    }

    /**
     * Matches on banner id, owner and env but not on pilot album id, so one banner id stored under
     * several pilot albums is updated in all of them. The new value is banner.getStatus().
     */
    public static synchronized boolean updateBannerStatus(Context context, PilotBanner banner, AlbumOwner owner, String env) {
        return update(context, banner.getStatus(), "banner_id=? AND uid=? AND env=?", new String[]{banner.getBannerId(), owner.getUri(), env});
    }

    /**
     * Gives every banner of the pilot album the same status; for example, -1 hides them all from
     * getPilotBanners.
     */
    public static synchronized boolean updateBannersStatus(Context context, int status, String pilotAlbumId, AlbumOwner owner, String env) {
        return update(context, status, ALBUM_WHERE, new String[]{pilotAlbumId, owner.getUri(), env});
    }

    /** 删除本地的试点相册及其横幅. */
    public static synchronized boolean deletePilotAlbum(Context context, String pilotAlbumId, AlbumOwner owner, String env) {
        SQLiteDatabase db = PilotAlbumManager.getInstance().getDatabase(context);
        try {
            String[] args = {pilotAlbumId, owner.getUri(), env};
            // Deletes the album rows from the pilot album table in the same database first, then
            // its banners. There is no transaction, so if the second delete throws, the album rows
            // are already gone and false is returned. Returns true even when no rows matched.
            db.delete(PilotAlbumExtTable.TABLE_NAME, ALBUM_WHERE, args);
            db.delete(TABLE_NAME, ALBUM_WHERE, args);
            return true;
        } catch (Exception e) {
            Log.e("PilotAlbumRemover", "deletePilotAlbum error", e);
            return false;
        } finally {
            PilotAlbumManager.getInstance().releaseDatabase();
        }
    }

    /**
     * Returns true only when at least one row changed; no match and an error both return false.
     */
    private static boolean update(Context context, int status, String where, String[] args) {
        SQLiteDatabase db = PilotAlbumManager.getInstance().getDatabase(context);
        try {
            ContentValues values = new ContentValues();
            values.put("status", status);
            return db.update(TABLE_NAME, values, where, args) > 0;
        } catch (Exception e) {
            Log.e("PilotAlbumRemover", "update error", e);
            return false;
        } finally {
            PilotAlbumManager.getInstance().releaseDatabase();
        }
    }

    /**
     * Each result gets a new Image even when the image column is null, so getImage() is never null
     * on these results. Errors are logged, and the banners read so far are returned; the list is
     * never null.
     */
    private static ArrayList<PilotBanner> query(Context context, String where, String[] args) {
        ArrayList<PilotBanner> banners = new ArrayList<>();
        SQLiteDatabase db = PilotAlbumManager.getInstance().getDatabase(context);
        Cursor cursor = null;
        try {
            // No ORDER BY is given, so rows come back in the order SQLite returns them.
            cursor = db.query(TABLE_NAME, null, where, args, null, null, null);
            while (cursor.moveToNext()) {
                PilotBanner banner = new PilotBanner();
                banner.setBannerId(cursor.getString(cursor.getColumnIndexOrThrow("banner_id")));
                Image image = new Image();
                image.setSrc(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                banner.setImage(image);
                banner.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                banner.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                banners.add(banner);
            }
        } catch (Exception e) {
            Log.e("PilotAlbumRemover", "query error", e);
        } finally {
            // cursor is still null if db.query threw, which is why it is checked before closing.
            if (cursor != null) {
                cursor.close();
            }
            PilotAlbumManager.getInstance().releaseDatabase();
        }
        return banners;
    }
}
