/*
 * Stores pilot album records in a SQLite table keyed by owner uid and environment, and rebuilds
 * PilotAlbumExt objects from its rows: album fields, banners, last update time, linked normal
 * album id and status. Each public static method checks its inputs, gets the database from
 * PilotAlbumManager and calls releaseDatabase in a finally block. Invalid input or any caught
 * exception gives null or false. Reads go through readPilotAlbumExtWithBannerMode, which also
 * loads banners through PilotAlbumRemover, and writes go through toContentValues.
 * flushAllPilotAlbums replaces an owner's rows in one transaction by calling deleteAllPilotAlbums
 * and then inserting each record with its banners.
 */
package com.nd.module_cloudalbum.sdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.pilot.PilotAlbumManager;
import com.nd.module_cloudalbum.sdk.db.table.PilotAlbumExtTable;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class PilotAlbumExtDao {
    public PilotAlbumExtDao() {
    }

    /**
     * Returns the owner's records whose status is greater than -1, ordered by status ascending and
     * then by last update descending. For example, statuses 2, 0, 1 come back as 0, 1, 2, and
     * records with equal status are ordered by the pilot_album_last_update column, highest first.
     * Banners are loaded in mode 0. The result is null when the input is invalid, when no row
     * matches or on error, never an empty list from an empty query.
     */
    public static synchronized ArrayList<PilotAlbumExt> getSortedPilotAlbumExts(Context context, AlbumOwner albumOwner, String env) {
        if(albumOwner != null && !TextUtils.isEmpty(albumOwner.getUri()) && !TextUtils.isEmpty(env)) {
            ArrayList<PilotAlbumExt> pilotAlbumExts = null;
            SQLiteDatabase database = PilotAlbumManager.getInstance().getDatabase(context);
            Cursor cursor = null;

            ArrayList<PilotAlbumExt> result;
            try {
                cursor = database.query((new PilotAlbumExtTable()).getTableName(), null, "uid=? AND env=? AND pilot_album_status>?", new String[]{albumOwner.getUri(), env, String.valueOf(-1)}, (String)null, (String)null, "pilot_album_status ASC, pilot_album_last_update DESC");
                // When the cursor has no rows, pilotAlbumExts stays null, so null is returned
                // instead of an empty list.
                if(cursor.moveToFirst()) {
                    pilotAlbumExts = new ArrayList<>();
                    do {
                        PilotAlbumExt pilotAlbumExt = readPilotAlbumExt(cursor, context, albumOwner, env);
                        if(pilotAlbumExt != null) {
                            pilotAlbumExts.add(pilotAlbumExt);
                        }
                    } while(cursor.moveToNext());

                    // Albums of other users only keep entries linked to a normal album
                    if(!UserContext.isCurrentUser(albumOwner.getUri())) {
                        // filterValidAlbums also clears the banners of the entries it keeps. It
                        // may return an empty list when no entry is linked to a normal album.
                        pilotAlbumExts = filterValidAlbums(pilotAlbumExts);
                    }
                }

                result = pilotAlbumExts;
                // The finally block still closes the cursor and releases the database before this
                // value reaches the caller.
                return result;
            } catch (Exception e) {
                Log.e("PilotAlbumExtDao", "getSortedPilotAlbumExts error --> ", e);
                result = null;
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                PilotAlbumManager.getInstance().releaseDatabase();
            }

            // Reached only after a caught exception, so this returns null.
            return result;
        } else {
            return null;
        }
    }

    /**
     * Unlike getSortedPilotAlbumExts, this keeps rows of every status and passes no ORDER BY, so
     * the row order is whatever SQLite returns. Banners are loaded in mode 1 through
     * getPilotBanners instead of getAllPilotBanners. The result is null when nothing matches.
     */
    public static synchronized ArrayList<PilotAlbumExt> getAllPilotAlbumExts(Context context, AlbumOwner albumOwner, String env) {
        if(albumOwner != null && !TextUtils.isEmpty(albumOwner.getUri()) && !TextUtils.isEmpty(env)) {
            ArrayList<PilotAlbumExt> pilotAlbumExts = null;
            SQLiteDatabase database = PilotAlbumManager.getInstance().getDatabase(context);
            Cursor cursor = null;

            ArrayList<PilotAlbumExt> result;
            try {
                cursor = database.query((new PilotAlbumExtTable()).getTableName(), null, "uid=? AND env=?", new String[]{albumOwner.getUri(), env}, (String)null, (String)null, (String)null);
                if(cursor.moveToFirst()) {
                    pilotAlbumExts = new ArrayList<>();
                    do {
                        PilotAlbumExt pilotAlbumExt = readPilotAlbumExtWithBannerMode(cursor, context, albumOwner, env, 1);
                        if(pilotAlbumExt != null) {
                            pilotAlbumExts.add(pilotAlbumExt);
                        }
                    } while(cursor.moveToNext());
                }

                result = pilotAlbumExts;
                return result;
            } catch (Exception e) {
                Log.e("PilotAlbumExtDao", "getSortedPilotAlbumExts error --> ", e);
                result = null;
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                PilotAlbumManager.getInstance().releaseDatabase();
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Looks up one record by pilot album id within the owner and environment. If several rows
     * match, only the first one is read. Banners are loaded in mode 0.
     */
    public static synchronized PilotAlbumExt getPilotAlbumExtById(Context context, String pilotAlbumId, AlbumOwner albumOwner, String env) {
        if(!TextUtils.isEmpty(pilotAlbumId) && albumOwner != null && !TextUtils.isEmpty(albumOwner.getUri()) && !TextUtils.isEmpty(env)) {
            SQLiteDatabase database = PilotAlbumManager.getInstance().getDatabase(context);
            Cursor cursor = null;

            PilotAlbumExt pilotAlbumExt;
            try {
                cursor = database.query((new PilotAlbumExtTable()).getTableName(), null, "pilot_album_id=? AND uid=? AND env=?", new String[]{pilotAlbumId, albumOwner.getUri(), env}, (String)null, (String)null, (String)null);
                // With no matching row, null is returned, and the finally block still closes the
                // cursor and releases the database.
                if(!cursor.moveToFirst()) {
                    pilotAlbumExt = null;
                    return pilotAlbumExt;
                }

                pilotAlbumExt = readPilotAlbumExt(cursor, context, albumOwner, env);
            } catch (Exception e) {
                Log.e("PilotAlbumExtDao", "getPilotAlbumExtById error --> ", e);
                return null;
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                PilotAlbumManager.getInstance().releaseDatabase();
            }

            return pilotAlbumExt;
        } else {
            return null;
        }
    }

    /**
     * Returns true only when the old rows were deleted and every insert finished without an
     * exception. An empty list still deletes all of the owner's rows for this environment and
     * returns true.
     */
    public static synchronized boolean flushAllPilotAlbums(Context context, ArrayList<PilotAlbumExt> pilotAlbumExts, AlbumOwner albumOwner, String env) {
        if(pilotAlbumExts != null && albumOwner != null && !TextUtils.isEmpty(albumOwner.getUri()) && !TextUtils.isEmpty(env)) {
            SQLiteDatabase database = PilotAlbumManager.getInstance().getDatabase(context);
            // The transaction is opened before the delete so that the delete and all inserts are
            // committed together or not at all.
            database.beginTransaction();

            boolean success;
            try {
                // When the delete reports failure, nothing is inserted, the transaction is
                // rolled back and false is returned.
                if(!deleteAllPilotAlbums(context, albumOwner, env)) {
                    return false;
                } else {
                    // Despite their names, errorMessage is the iterator over the records and
                    // exception is the current record.
                    Iterator<PilotAlbumExt> errorMessage = pilotAlbumExts.iterator();

                    while(errorMessage.hasNext()) {
                        PilotAlbumExt exception = errorMessage.next();
                        ContentValues contentValues = toContentValues(exception, albumOwner, env);
                        // The insert's return value is not checked, so a row that fails to insert
                        // without throwing does not stop the flush.
                        database.insert((new PilotAlbumExtTable()).getTableName(), (String)null, contentValues);
                        // Banners for each album are written through PilotAlbumRemover while the
                        // same transaction is open.
                        PilotAlbumRemover.insertPilotBanners(context, exception, albumOwner, env);
                    }
                }

                // Reached only when the loop finishes without an exception. Without this mark,
                // endTransaction below rolls everything back.
                database.setTransactionSuccessful();
                success = true;
                return success;
            } catch (Exception e) {
                Log.e("PilotAlbumExtDao", "flushAllPilotAlbums error", e);
                success = false;
                return success;
            } finally {
                // endTransaction commits when the transaction was marked successful and rolls back
                // otherwise, including after the early return false above.
                database.endTransaction();
                PilotAlbumManager.getInstance().releaseDatabase();
            }
        } else {
            return false;
        }
    }

    /**
     * Deletes every row of the owner in the given environment. Deleting zero rows still counts as
     * success, because only a negative count returns false.
     */
    public static synchronized boolean deleteAllPilotAlbums(Context context, AlbumOwner albumOwner, String env) {
        if(albumOwner != null && !TextUtils.isEmpty(albumOwner.getUri()) && !TextUtils.isEmpty(env)) {
            SQLiteDatabase database = PilotAlbumManager.getInstance().getDatabase(context);
            Cursor cursor = null;

            boolean deleted;
            try {
                int deleteNum = database.delete((new PilotAlbumExtTable()).getTableName(), "uid=? AND env=?", new String[]{albumOwner.getUri(), env});
                if(deleteNum < 0) {
                    return false;
                }

                deleted = true;
            } catch (Exception e) {
                Log.e("PilotAlbumExtDao", "deleteAllPilotAlbums error --> ", e);
                return false;
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                PilotAlbumManager.getInstance().releaseDatabase();
            }

            return deleted;
        } else {
            return false;
        }
    }

    /**
     * Overwrites every column of the row that matches the album id, owner and environment with the
     * values from toContentValues, not only the status. Zero matched rows still returns true,
     * because only a negative count is treated as failure.
     */
    public static synchronized boolean updatePilotAlbumExtStatus(Context context, PilotAlbumExt ext, AlbumOwner albumOwner, String env) {
        if(ext != null && albumOwner != null && !TextUtils.isEmpty(albumOwner.getUri()) && !TextUtils.isEmpty(env)) {
            PilotAlbum pilotAlbum = ext.getPilotAlbum();
            if(pilotAlbum != null && !TextUtils.isEmpty(pilotAlbum.getPilotAlbumId())) {
                SQLiteDatabase database = PilotAlbumManager.getInstance().getDatabase(context);

                boolean updated;
                try {
                    // toContentValues parses the owner URI as a long, so a non-numeric URI throws
                    // here and the method returns false through the catch below.
                    ContentValues contentValues = toContentValues(ext, albumOwner, env);
                    int updatedNum = database.update((new PilotAlbumExtTable()).getTableName(), contentValues, "pilot_album_id=? AND uid=? AND env=?", new String[]{pilotAlbum.getPilotAlbumId(), albumOwner.getUri(), env});
                    if(updatedNum < 0) {
                        return false;
                    }

                    updated = true;
                } catch (Exception e) {
                    Log.e("PilotAlbumExtDao", "updatePilotAlbumExtStatus error", e);
                    boolean failed = false;
                    return failed;
                } finally {
                    PilotAlbumManager.getInstance().releaseDatabase();
                }

                return updated;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses banner mode 0, so the record's banners come from PilotAlbumRemover.getAllPilotBanners.
     */
    private static synchronized PilotAlbumExt readPilotAlbumExt(Cursor cursor, Context context, AlbumOwner albumOwner, String env) {
        return readPilotAlbumExtWithBannerMode(cursor, context, albumOwner, env, 0);
    }

    /**
     * Reads the row at the cursor's current position without moving the cursor, which lets the
     * callers' do-while loops advance it. bannerMode 0 selects getAllPilotBanners, and any other
     * value selects getPilotBanners. getColumnIndexOrThrow throws when a column is missing, and
     * the calling methods catch that and return null.
     */
    private static synchronized PilotAlbumExt readPilotAlbumExtWithBannerMode(Cursor cursor, Context context, AlbumOwner albumOwner, String env, int bannerMode) {
        if(cursor != null && !cursor.isClosed()) {
            String pilotAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_id"));
            String orgId = cursor.getString(cursor.getColumnIndexOrThrow("org_id"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_title"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_create_time"));
            String lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_last_update"));
            String normalAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("normal_album_id"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("pilot_album_status"));
            ArrayList<PilotBanner> banners = null;
            if(bannerMode == 0) {
                banners = PilotAlbumRemover.getAllPilotBanners(context, pilotAlbumId, albumOwner, env);
            } else {
                banners = PilotAlbumRemover.getPilotBanners(context, pilotAlbumId, albumOwner, env);
            }

            PilotAlbum pilotAlbum = new PilotAlbum();
            pilotAlbum.setPilotAlbumId(pilotAlbumId);
            pilotAlbum.setOrgId(orgId);
            pilotAlbum.setTitle(title);
            pilotAlbum.setCreateTime(createTime);
            PilotAlbumExt pilotAlbumExt = new PilotAlbumExt();
            pilotAlbumExt.setPilotAlbum(pilotAlbum);
            pilotAlbumExt.setBanners(banners);
            // Last update, normal album id and status belong to the wrapper, not to the
            // PilotAlbum, which only keeps id, org id, title and create time.
            pilotAlbumExt.setLastUpdateAt(lastUpdate);
            pilotAlbumExt.setNormalAlbumId(normalAlbumId);
            pilotAlbumExt.setStatus(status);
            return pilotAlbumExt;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the record or its PilotAlbum is null. albumOwner must be non-null, because
     * its URI is read without a check.
     */
    private static synchronized ContentValues toContentValues(PilotAlbumExt pilotAlbumExt, AlbumOwner albumOwner, String env) {
        if(pilotAlbumExt != null) {
            PilotAlbum pilotAlbum = pilotAlbumExt.getPilotAlbum();
            if(pilotAlbum != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("pilot_album_id", pilotAlbum.getPilotAlbumId());
                // uid is stored as a long parsed from the URI, for example "10086" becomes 10086,
                // while the queries bind it as a string. A non-numeric URI throws
                // NumberFormatException.
                contentValues.put("uid", Long.valueOf(albumOwner.getUri()));
                contentValues.put("env", env);
                contentValues.put("org_id", pilotAlbum.getOrgId());
                contentValues.put("pilot_album_title", pilotAlbum.getTitle());
                // Both timestamps pass through NetworkUtils.formatTime before they are stored,
                // while readPilotAlbumExtWithBannerMode reads them back as plain strings.
                contentValues.put("pilot_album_create_time", NetworkUtils.formatTime(pilotAlbum.getCreateTime()));
                contentValues.put("pilot_album_last_update", NetworkUtils.formatTime(pilotAlbumExt.getLastUpdateAt()));
                contentValues.put("normal_album_id", pilotAlbumExt.getNormalAlbumId());
                contentValues.put("pilot_album_status", Integer.valueOf(pilotAlbumExt.getStatus()));
                return contentValues;
            }
        }

        return null;
    }

    /**
     * Keeps only records linked to a normal album, meaning a normal album id that is neither empty
     * nor "0". For example, ids "", "0" and "57" leave just the "57" record. Kept records are
     * changed in place, with their banners set to null. Null or empty input gives null, and any
     * other input gives a new list that may be empty.
     */
    private static ArrayList<PilotAlbumExt> filterValidAlbums(ArrayList<PilotAlbumExt> pilotAlbumExts) {
        if(pilotAlbumExts != null && pilotAlbumExts.size() > 0) {
            ArrayList<PilotAlbumExt> validPilotAlbumExts = new ArrayList<>();
            Iterator<PilotAlbumExt> iterator = pilotAlbumExts.iterator();

            while(iterator.hasNext()) {
                PilotAlbumExt pilotAlbumExt = iterator.next();
                if(!TextUtils.isEmpty(pilotAlbumExt.getNormalAlbumId()) && !"0".equals(pilotAlbumExt.getNormalAlbumId())) {
                    pilotAlbumExt.setBanners((ArrayList<PilotBanner>)null);
                    validPilotAlbumExts.add(pilotAlbumExt);
                }
            }

            return validPilotAlbumExts;
        } else {
            return null;
        }
    }
}
