/*
 * Queries the MediaStore Files table with the IStrategy's selection, newest first, and turns the
 * rows into folder summaries or Photo objects. Each of the three queries is wrapped in
 * Observable.defer, so it runs at subscription time, on the subscriber's scheduler, and runs again
 * on every subscription. Rows are read by column position, so the order of PROJECTION, toPhoto and
 * the indices in getPhotoDirs must stay in step.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.strategy.IStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

/**
 * 从媒体库读取文件夹和媒体，按添加时间倒序
 */
public final class MediaStoreHelper {

    /**
     * 全部文件
     */
    public static final int ALL = -1;
    /**
     * 全部视频
     */
    public static final int ALL_VIDEO = -2;

    /**
     * Content URI for all file types on the external volume; which media types are returned
     * depends only on the strategy's selection.
     */
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    private static final String BUCKET_ID = "bucket_id";
    private static final String BUCKET_NAME = "bucket_display_name";
    /**
     * Positional contract: 0 id, 1 path, 2 media type, 3 size, 4 bucket id, 5 bucket name.
     */
    public static final String[] PROJECTION = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns.SIZE, BUCKET_ID, BUCKET_NAME};
    /**
     * Newest first, so the first row seen for a bucket is its newest item, and that row's id
     * becomes the cover.
     */
    private static final String ORDER = MediaStore.MediaColumns.DATE_ADDED + " DESC";

    private MediaStoreHelper() {
    }

    /**
     * Expects the cursor to be positioned on a row that has the PROJECTION columns in order.
     */
    public static Photo toPhoto(Cursor cursor) {
        return new Photo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3));
    }

    /**
     * "全部"在首位，其后每个文件夹一项，封面为其最新的文件
     */
    public static Observable<List<PhotoDirectory>> getPhotoDirs(final Context context, final IStrategy strategy) {
        return Observable.defer(new Func0<Observable<List<PhotoDirectory>>>() {
            @Override
            public Observable<List<PhotoDirectory>> call() {
                // LinkedHashMap keeps folders in the order they first appear, which, given ORDER,
                // is the order of their newest items.
                Map<Integer, PhotoDirectory> dirs = new LinkedHashMap<>();
                PhotoDirectory all = null;
                Cursor cursor = context.getContentResolver().query(FILES_URI, PROJECTION, strategy.getSelection(), null, ORDER);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            // The "all" entry is created on the first row, with that newest row as
                            // its cover; with no rows it is never created and the result list is
                            // empty.
                            if (all == null) {
                                all = new PhotoDirectory(strategy.getAllDirId(), context.getString(strategy.getAllDirName()), cursor.getInt(0));
                            }
                            all.setCount(all.getCount() + 1);
                            // Rows are grouped by the integer bucket id, so two folders with the
                            // same display name but different ids stay separate.
                            PhotoDirectory dir = dirs.get(cursor.getInt(4));
                            if (dir == null) {
                                dir = new PhotoDirectory(cursor.getInt(4), cursor.getString(5), cursor.getInt(0));
                                dirs.put(dir.getId(), dir);
                            }
                            dir.setCount(dir.getCount() + 1);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                List<PhotoDirectory> result = new ArrayList<>();
                // Example: rows in buckets A, B, A give [all(3), A(2), B(1)].
                if (all != null) {
                    result.add(all);
                }
                result.addAll(dirs.values());
                return Observable.just(result);
            }
        });
    }

    /**
     * 文件夹parentId（ALL、ALL_VIDEO为全部）中从offset起的至多limit个文件
     */
    public static Observable<Photo> getMedias(final Context context, final int parentId, final List<String> cannotSelect,
                                             final IStrategy strategy, final int offset, final int limit) {
        return Observable.defer(new Func0<Observable<Photo>>() {
            @Override
            public Observable<Photo> call() {
                String selection = strategy.getSelection();
                String[] args = null;
                // ALL and ALL_VIDEO both skip the bucket filter; whether images or videos come
                // back is decided only by the strategy's selection.
                if (parentId != ALL && parentId != ALL_VIDEO) {
                    // The bucket id is passed as a bound argument instead of being spliced into
                    // the SQL text.
                    selection += " AND " + BUCKET_ID + " = ?";
                    args = new String[]{String.valueOf(parentId)};
                }
                List<Photo> photos = new ArrayList<>();
                Cursor cursor = context.getContentResolver().query(FILES_URI, PROJECTION, selection, args, ORDER);
                if (cursor != null) {
                    try {
                        // moveToPosition fails when offset is past the last row, giving an empty
                        // result; offset 40 with limit 20 reads rows 40 to 59. Because this is a
                        // do-while, one row is still added when limit is zero or below.
                        if (cursor.moveToPosition(offset)) {
                            do {
                                Photo photo = toPhoto(cursor);
                                // Matching is by exact path string; a null list leaves every item
                                // selectable.
                                photo.setCannotSelect(cannotSelect != null && cannotSelect.contains(photo.getPath()));
                                photos.add(photo);
                            } while (photos.size() < limit && cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // Items are emitted one by one, only after the cursor has been closed.
                return Observable.from(photos);
            }
        });
    }

    /**
     * 路径转为Photo；paths为null时发出null
     */
    public static Observable<List<Photo>> toPhotos(final Context context, final List<String> paths) {
        return Observable.defer(new Func0<Observable<List<Photo>>>() {
            @Override
            public Observable<List<Photo>> call() {
                if (paths == null) {
                    // A null input emits a single null list rather than an empty one.
                    return Observable.just(null);
                }
                List<Photo> photos = new ArrayList<>();
                for (String path : paths) {
                    Photo photo = Photo.fromPath(context, path);
                    if (photo == null) {
                        // Fallback when Photo.fromPath returns null: the id is the path's hash,
                        // the type is always image, and the size is the file length, which
                        // File.length reports as 0 for a missing file.
                        photo = new Photo(path.hashCode(), path, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, new File(path).length());
                    }
                    photos.add(photo);
                }
                return Observable.just(photos);
            }
        });
    }
}
