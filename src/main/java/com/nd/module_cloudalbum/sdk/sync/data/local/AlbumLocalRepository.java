/*
 * Reads and writes album rows in the local sync album table. Each row is keyed by album id,
 * catalog id, owner string, user id and environment together, so one album can have one row per
 * catalog and account. Saving an album also stores its cover through ImageSyncRepository, with the
 * album id as the cover's parent. Reading with withImage fetches that cover again by the image id
 * stored in the row. hasLocalAlbum needs both a live sync mark in AlbumSyncHelper and a row here.
 */
package com.nd.module_cloudalbum.sdk.sync.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.ImageFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步到本地的相册(t_sync_album), 按分类目录存放; 封面图片存在 t_sync_image.
 */
public final class AlbumLocalRepository {

    private static final String ALBUM = "t_sync_album";
    /**
     * Five-part row key; every call passes its arguments in this order: album id, catalog id,
     * owner string, uid, env.
     */
    private static final String WHERE = "album_id=? AND catalog_id=? AND owner=? AND _uid=? AND _env=?";

    private AlbumLocalRepository() {
    }

    public static boolean saveAlbum(Context context, Album album, String catalogId, AlbumOwner owner, String uid, String env) {
        ContentValues values = LocalStore.values(uid, env);
        values.put("album_id", album.getAlbumId());
        values.put("principal_id", album.getPrincipalId());
        values.put("user_id", album.getUserId());
        // Only the image id goes in the album row; the image's own fields are written to the image
        // table further down.
        values.put("image", ImageFileUtil.getImageId(album.getImage()));
        values.put("title", album.getTitle());
        values.put("description", album.getDescription());
        values.put("category", album.getCategory());
        values.put("cover_type", album.getCoverType());
        values.put("template_album_id", album.getTemplateAlbumId());
        values.put("pilot_album_id", album.getPilotAlbumId());
        values.put("catalog_id", catalogId);
        values.put("sort", album.getSort());
        values.put("create_time", album.getCreateTime());
        values.put("owner", LocalStore.owner(owner));
        // local_path is put only when known, so updating an existing row with a null path keeps
        // the stored path instead of clearing it.
        if (album.getSyncLocalPath() != null) {
            values.put("local_path", album.getSyncLocalPath());
        }
        // The cover is saved before the album row, with the album id as parent and type ALBUM. Its
        // result does not affect the returned value.
        if (album.getImage() != null) {
            ImageSyncRepository.saveImage(context, album.getImage(), album.getAlbumId(), SyncType.ALBUM, uid, env);
        }
        // True when an existing row was updated or a new one inserted; false only when the insert
        // fails.
        return LocalStore.upsert(context, ALBUM, values, WHERE, new String[]{album.getAlbumId(), catalogId, LocalStore.owner(owner), uid, env});
    }

    /**
     * 本地的相册, 没有时为 null; withImage 时带上封面及其本地路径.
     */
    public static Album getAlbum(final Context context, String albumId, String catalogId, final boolean withImage, AlbumOwner owner,
            final String uid, final String env) {
        return LocalStore.query(context, ALBUM, WHERE, new String[]{albumId, catalogId, LocalStore.owner(owner), uid, env}, null,
                new LocalStore.Reader<Album>() {
                    @Override
                    public Album read(Cursor cursor) {
                        // Only the first matching row is read; an empty cursor gives null.
                        return cursor.moveToFirst() ? readAlbum(context, cursor, withImage, uid, env) : null;
                    }
                });
    }

    /**
     * Keeps the order of ids and skips ids that have no local row. A null list gives an empty
     * result. Each album is read with its cover, so every id costs its own queries.
     */
    public static List<Album> getAlbums(Context context, List<String> ids, String catalogId, AlbumOwner owner, String uid, String env) {
        List<Album> albums = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                Album album = getAlbum(context, id, catalogId, true, owner, uid, env);
                if (album != null) {
                    albums.add(album);
                }
            }
        }
        return albums;
    }

    /** 相册已标记同步且已存到本地. */
    public static boolean hasLocalAlbum(Context context, String albumId, String catalogId, AlbumOwner owner, String uid, String env) {
        // The mark is checked first, so the album row is read, without its cover, only for albums
        // still marked for sync.
        return AlbumSyncHelper.isAlbumSynced(context, albumId, catalogId, owner, uid, env)
                && getAlbum(context, albumId, catalogId, false, owner, uid, env) != null;
    }

    private static Album readAlbum(Context context, Cursor cursor, boolean withImage, String uid, String env) {
        Album album = new Album();
        album.setAlbumId(LocalStore.string(cursor, "album_id"));
        album.setPrincipalId(LocalStore.string(cursor, "principal_id"));
        album.setUserId(LocalStore.string(cursor, "user_id"));
        album.setTitle(LocalStore.string(cursor, "title"));
        album.setDescription(LocalStore.string(cursor, "description"));
        album.setCategory(LocalStore.integer(cursor, "category"));
        album.setCoverType(LocalStore.integer(cursor, "cover_type"));
        album.setTemplateAlbumId(LocalStore.string(cursor, "template_album_id"));
        album.setPilotAlbumId(LocalStore.string(cursor, "pilot_album_id"));
        album.setCatalogId(LocalStore.string(cursor, "catalog_id"));
        album.setSort(LocalStore.integer(cursor, "sort"));
        album.setCreateTime(LocalStore.string(cursor, "create_time"));
        album.setSyncLocalPath(LocalStore.string(cursor, "local_path"));
        String imageId = LocalStore.string(cursor, "image");
        // When withImage is false, or the row has no image id, no image is set even if a cover row
        // exists.
        if (withImage && imageId != null) {
            album.setImage(ImageSyncRepository.getImage(context, imageId, album.getAlbumId(), SyncType.ALBUM, uid, env));
        }
        return album;
    }
}
