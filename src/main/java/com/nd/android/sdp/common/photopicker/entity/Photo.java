/*
 * One media-store entry: id, path, media-store media type, size and a cannotSelect flag. Identity
 * is by path alone, so lists that use contains or remove treat two objects with the same path as
 * one item. Parcelable, with fields written and read back in the same order. fromPath looks an
 * entry up in the media store by its exact path.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;

/**
 * 媒体库中的一张图片或一段视频
 */
public class Photo implements IPickerData {

    private int id;
    private String path;
    /**
     * MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO
     */
    private int mediaType;
    private long size;
    private boolean cannotSelect;

    /**
     * Leaves size at 0, so an image built this way always passes the grid's size check.
     */
    public Photo(int id, String path, int mediaType) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
    }

    public Photo(int id, String path, int mediaType, long size) {
        this(id, path, mediaType);
        this.size = size;
    }

    protected Photo(Parcel in) {
        id = in.readInt();
        path = in.readString();
        mediaType = in.readInt();
        size = in.readLong();
        cannotSelect = in.readByte() != 0;
    }

    /**
     * 媒体库里该路径的文件，尚未入库时为null
     */
    public static Photo fromPath(Context context, String path) {
        // A null path returns null without querying.
        if (path == null) {
            return null;
        }
        // Matches the DATA column to the path exactly. Example: "/sdcard/a.jpg" does not match a
        // row stored under a different path string.
        Cursor cursor = context.getContentResolver().query(MediaStoreHelper.FILES_URI, MediaStoreHelper.PROJECTION,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is used; with no rows the result is null.
            return cursor.moveToFirst() ? MediaStoreHelper.toPhoto(cursor) : null;
        } finally {
            // Closed in finally, so the cursor is released even if toPhoto throws.
            cursor.close();
        }
    }

    public int getId() {
        return id;
    }

    @Override
    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isVideo() {
        // Any media type other than video counts as an image in getMediaType.
        return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    @Override
    public MediaType getMediaType() {
        return isVideo() ? MediaType.VIDEO : MediaType.IMAGE;
    }

    public boolean isCannotSelect() {
        return cannotSelect;
    }

    public void setCannotSelect(boolean cannotSelect) {
        this.cannotSelect = cannotSelect;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both paths match. A Photo with a null path equals nothing, not even
        // itself.
        return o instanceof Photo && path != null && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so hash-based collections group items by path.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay id, path, mediaType, size, flag to match the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeInt(mediaType);
        dest.writeLong(size);
        dest.writeByte((byte) (cannotSelect ? 1 : 0));
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
