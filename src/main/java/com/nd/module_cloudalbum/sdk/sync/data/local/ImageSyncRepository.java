/*
 * Stores image rows keyed by image id, parent id and type, and account, and photo rows keyed by
 * album id, photo id, owner and account. savePhoto marks each photo DIRTY and saves its image with
 * the photo as parent. Deleting a photo or invalidating an album only sets rows to REMOVED, and
 * the album-wide queries leave those rows out. saveImage keeps the stored file paths when the
 * server image is unchanged; updateImagePath records paths after a download. isImageDirty reports
 * an image as dirty when its row is missing, its server data changed, or its local file is not
 * valid.
 */
package com.nd.module_cloudalbum.sdk.sync.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.ImageFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步到本地的相片(t_sync_photo)与图片(t_sync_image). 删除与失效的相片留作 REMOVED 行, 不再列出.
 */
public final class ImageSyncRepository {

    private static final String PHOTO = "t_sync_photo";
    private static final String IMAGE = "t_sync_image";
    private static final String IMAGE_WHERE = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?";
    private static final String PHOTO_WHERE = "album_id=? AND photo_id=? AND owner=? AND _uid=? AND _env=?";
    /**
     * Album-wide selection that skips REMOVED rows; albumArgs supplies the REMOVED value as the
     * fifth argument.
     */
    private static final String ALBUM_WHERE = "album_id=? AND owner=? AND _uid=? AND _env=? AND sync_state<>?";

    private ImageSyncRepository() {
    }

    /* ------------- 图片 ------------- */

    /** 存图片的服务端信息; 本地路径只在图片变了时清掉. */
    public static boolean saveImage(Context context, Image image, String parentId, SyncType parentType, String uid, String env) {
        // Reads the stored row with the same id and parent, to see whether the server image
        // differs.
        Image local = getImage(context, ImageFileUtil.getImageId(image), parentId, parentType, uid, env);
        ContentValues values = imageValues(image, parentId, parentType, uid, env);
        // When Image.compare finds the stored image equal, both path columns are dropped from the
        // update, so downloaded files stay linked. For a new or changed image, the incoming path
        // values are written over the stored ones.
        if (local != null && local.compare(image)) {
            values.remove("local_path");
            values.remove("thumb_local_path");
        }
        return LocalStore.upsert(context, IMAGE, values, IMAGE_WHERE, imageArgs(image, parentId, parentType, uid, env));
    }

    /** 存图片及其本地路径. */
    public static boolean updateImage(Context context, Image image, String parentId, SyncType parentType, String uid, String env) {
        // Writes every column, both paths included, exactly as the image object carries them, and
        // inserts when no row exists.
        return LocalStore.upsert(context, IMAGE, imageValues(image, parentId, parentType, uid, env), IMAGE_WHERE,
                imageArgs(image, parentId, parentType, uid, env));
    }

    public static boolean updateImagePath(Context context, Image image, String parentId, SyncType parentType, String uid, String env) {
        ContentValues values = LocalStore.values(uid, env);
        values.put("local_path", image.getSyncLocalPath());
        values.put("thumb_local_path", image.getSyncThumbLocalPath());
        // Only the two path columns change and nothing is inserted. The image id must match a
        // stored row; otherwise the result is false.
        return LocalStore.update(context, IMAGE, values, IMAGE_WHERE, imageArgs(image, parentId, parentType, uid, env)) > 0;
    }

    public static Image getImage(Context context, String imageId, String parentId, SyncType parentType, String uid, String env) {
        return LocalStore.query(context, IMAGE, IMAGE_WHERE, new String[]{imageId, parentId, parentType.value, uid, env}, null,
                new LocalStore.Reader<Image>() {
                    @Override
                    public Image read(Cursor cursor) {
                        // Only the first matching row is read; no row gives null.
                        return cursor.moveToFirst() ? readImage(cursor) : null;
                    }
                });
    }

    /** 图片没在本地, 或服务端的图片已不同, 或本地文件已没有. */
    public static boolean isImageDirty(Context context, Image image, String parentId, SyncType parentType, String uid, String env) {
        // A null image is never dirty.
        if (image == null) {
            return false;
        }
        Image local = getImage(context, ImageFileUtil.getImageId(image), parentId, parentType, uid, env);
        // Short-circuits in order: no row, changed server image, then local file validity; any one
        // of these makes the image dirty.
        return local == null || !local.compare(image) || !ImageFileUtil.isLocalFileValid(local.getSyncLocalPath());
    }

    /* ------------- 相片 ------------- */

    public static boolean savePhoto(Context context, Photo photo, String ver, AlbumOwner owner, String uid, String env) {
        ContentValues values = LocalStore.values(uid, env);
        values.put("photo_id", photo.getPhotoId());
        values.put("principal_id", photo.getPrincipalId());
        values.put("user_id", photo.getUserId());
        values.put("album_id", photo.getAlbumId());
        values.put("image", ImageFileUtil.getImageId(photo.getImage()));
        values.put("title", photo.getTitle());
        values.put("description", photo.getDescription());
        values.put("create_time", photo.getCreateTime());
        // The version is stored as given, null included.
        values.put("ver", ver);
        // Every save sets DIRTY, even for unchanged content. It also revives a REMOVED row,
        // because sync_state is overwritten.
        values.put("sync_state", SyncState.DIRTY.value);
        values.put("owner", LocalStore.owner(owner));
        if (photo.getImage() != null) {
            // The photo's image is saved before the photo row, with the photo id as parent and
            // type PHOTO.
            saveImage(context, photo.getImage(), photo.getPhotoId(), SyncType.PHOTO, uid, env);
        }
        // The key includes the photo's own album id, so a photo saved with a different album id
        // gets a new row and the old row is left unchanged.
        return LocalStore.upsert(context, PHOTO, values, PHOTO_WHERE, photoArgs(photo.getAlbumId(), photo.getPhotoId(), owner, uid, env));
    }

    public static void savePhotos(Context context, List<Photo> photos, String ver, AlbumOwner owner, String uid, String env) {
        // A null list and null entries are skipped; each photo is saved on its own with the same
        // version.
        if (photos != null) {
            for (Photo photo : photos) {
                if (photo != null) {
                    savePhoto(context, photo, ver, owner, uid, env);
                }
            }
        }
    }

    public static boolean updatePhotoSyncState(Context context, Photo photo, SyncState state, AlbumOwner owner, String uid, String env) {
        ContentValues values = LocalStore.values(uid, env);
        values.put("sync_state", state.value);
        // Update only; false when no row matches.
        return LocalStore.update(context, PHOTO, values, PHOTO_WHERE, photoArgs(photo.getAlbumId(), photo.getPhotoId(), owner, uid, env)) > 0;
    }

    /** 删除的相片记为 REMOVED, 其本地文件删掉. */
    public static boolean deletePhoto(Context context, String albumId, String photoId, AlbumOwner owner, String uid, String env) {
        // The photo is read first, with its image, to find both local files. The results of the
        // file deletes are not checked.
        Photo photo = queryPhoto(context, albumId, photoId, owner, uid, env);
        if (photo != null && photo.getImage() != null) {
            deleteFile(photo.getImage().getSyncLocalPath());
            deleteFile(photo.getImage().getSyncThumbLocalPath());
        }
        ContentValues values = LocalStore.values(uid, env);
        values.put("sync_state", SyncState.REMOVED.value);
        // The row is kept with state REMOVED, so album queries and counts stop returning it.
        return LocalStore.update(context, PHOTO, values, PHOTO_WHERE, photoArgs(albumId, photoId, owner, uid, env)) > 0;
    }

    /** 相册的相片全部失效, 待全量同步重新写入. */
    public static void invalidateAlbumPhotos(Context context, String albumId, AlbumOwner owner, String uid, String env) {
        ContentValues values = LocalStore.values(uid, env);
        values.put("sync_state", SyncState.REMOVED.value);
        // Rows already REMOVED are excluded by the selection; the update count is discarded.
        LocalStore.update(context, PHOTO, values, ALBUM_WHERE, albumArgs(albumId, owner, uid, env));
    }

    public static Photo queryPhoto(final Context context, String albumId, String photoId, AlbumOwner owner, final String uid, final String env) {
        return LocalStore.query(context, PHOTO, PHOTO_WHERE, photoArgs(albumId, photoId, owner, uid, env), null,
                new LocalStore.Reader<Photo>() {
                    @Override
                    public Photo read(Cursor cursor) {
                        // PHOTO_WHERE has no state filter, so a REMOVED photo is still returned
                        // here.
                        return cursor.moveToFirst() ? readPhoto(context, cursor, uid, env) : null;
                    }
                });
    }

    /** 相册里未删除的相片, 新的在前. */
    public static List<PhotoExt> queryPhotoExts(final Context context, String albumId, AlbumOwner owner, final String uid, final String env) {
        // Sorted by the stored create_time value, newest first. Each row causes one more image
        // query, and each PhotoExt carries only its photo.
        return LocalStore.query(context, PHOTO, ALBUM_WHERE, albumArgs(albumId, owner, uid, env), "create_time DESC",
                new LocalStore.Reader<List<PhotoExt>>() {
                    @Override
                    public List<PhotoExt> read(Cursor cursor) {
                        List<PhotoExt> list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            PhotoExt ext = new PhotoExt();
                            ext.setPhoto(readPhoto(context, cursor, uid, env));
                            list.add(ext);
                        }
                        return list;
                    }
                });
    }

    public static long getPhotoCount(Context context, String albumId, AlbumOwner owner, String uid, String env) {
        return LocalStore.query(context, PHOTO, ALBUM_WHERE, albumArgs(albumId, owner, uid, env), null,
                new LocalStore.Reader<Long>() {
                    @Override
                    public Long read(Cursor cursor) {
                        // Counts by loading the matching rows and taking the cursor size, not with
                        // a COUNT query.
                        return (long) cursor.getCount();
                    }
                });
    }

    private static Photo readPhoto(Context context, Cursor cursor, String uid, String env) {
        Photo photo = new Photo();
        photo.setPhotoId(LocalStore.string(cursor, "photo_id"));
        photo.setPrincipalId(LocalStore.string(cursor, "principal_id"));
        photo.setUserId(LocalStore.string(cursor, "user_id"));
        photo.setAlbumId(LocalStore.string(cursor, "album_id"));
        photo.setTitle(LocalStore.string(cursor, "title"));
        photo.setDescription(LocalStore.string(cursor, "description"));
        photo.setCreateTime(LocalStore.string(cursor, "create_time"));
        photo.setVer(LocalStore.string(cursor, "ver"));
        // The image is looked up with the photo id as parent and type PHOTO, the same way
        // savePhoto stored it; with no matching image row the photo's image is null.
        photo.setImage(getImage(context, LocalStore.string(cursor, "image"), photo.getPhotoId(), SyncType.PHOTO, uid, env));
        return photo;
    }

    /**
     * Package-visible, unlike the other readers here; it maps only image columns and sets no
     * parent.
     */
    static Image readImage(Cursor cursor) {
        Image image = new Image();
        image.setSrc(LocalStore.string(cursor, "src"));
        image.setMime(LocalStore.string(cursor, "mime"));
        image.setWidth(LocalStore.integer(cursor, "width"));
        image.setHeight(LocalStore.integer(cursor, "height"));
        image.setSize(LocalStore.integer(cursor, "size"));
        image.setAlt(LocalStore.string(cursor, "alt"));
        image.setMd5(LocalStore.string(cursor, "md5"));
        image.setSyncLocalPath(LocalStore.string(cursor, "local_path"));
        image.setSyncThumbLocalPath(LocalStore.string(cursor, "thumb_local_path"));
        return image;
    }

    /**
     * Includes both path columns; saveImage removes them again when the image is unchanged.
     */
    private static ContentValues imageValues(Image image, String parentId, SyncType parentType, String uid, String env) {
        ContentValues values = LocalStore.values(uid, env);
        values.put("id", ImageFileUtil.getImageId(image));
        values.put("parent_id", parentId);
        values.put("parent_type", parentType.value);
        values.put("src", image.getSrc());
        values.put("mime", image.getMime());
        values.put("width", image.getWidth());
        values.put("height", image.getHeight());
        values.put("size", image.getSize());
        values.put("alt", image.getAlt());
        values.put("md5", image.getMd5());
        values.put("local_path", image.getSyncLocalPath());
        values.put("thumb_local_path", image.getSyncThumbLocalPath());
        return values;
    }

    private static String[] imageArgs(Image image, String parentId, SyncType parentType, String uid, String env) {
        // The id comes from ImageFileUtil.getImageId, the same value that album, catalog and photo
        // rows store in their image column.
        return new String[]{ImageFileUtil.getImageId(image), parentId, parentType.value, uid, env};
    }

    private static String[] photoArgs(String albumId, String photoId, AlbumOwner owner, String uid, String env) {
        return new String[]{albumId, photoId, LocalStore.owner(owner), uid, env};
    }

    private static String[] albumArgs(String albumId, AlbumOwner owner, String uid, String env) {
        return new String[]{albumId, LocalStore.owner(owner), uid, env, String.valueOf(SyncState.REMOVED.value)};
    }

    private static void deleteFile(String path) {
        if (path != null) {
            // File.delete returns false instead of throwing when it fails, and that result is
            // ignored.
            new File(path).delete();
        }
    }
}
