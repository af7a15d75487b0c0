/*
 * One album folder: its id, display name, the media id of its cover and its item count. The count
 * starts at 0 and, like the cover, can be set after construction.
 */
package com.nd.android.sdp.common.photopicker.entity;

/**
 * 相册文件夹（媒体库的bucket）
 */
public class PhotoDirectory {

    private int id;
    private String name;
    private int coverId;
    private int count;

    public PhotoDirectory(int id, String name, int coverId) {
        this.id = id;
        this.name = name;
        this.coverId = coverId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A media-store id; PopupDirectoryListAdapter appends it to FILES_URI to load the cover.
     */
    public int getCoverId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
