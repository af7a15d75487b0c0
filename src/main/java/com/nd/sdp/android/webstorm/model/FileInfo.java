/*
 * Serializable description of a file: a type string, path, id, size, a numeric media type and
 * extra info. Jackson reads media_type and ext_info into the camel-case fields, and the other
 * fields under their own names. The constructors chain down to the four-argument form; any field
 * not passed stays null.
 */
package com.nd.sdp.android.webstorm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FileInfo implements Serializable {

    /**
     * 图片
     */
    public static final int MEDIA_TYPE_PICTURE = 0;

    /**
     * 音频
     */
    public static final int MEDIA_TYPE_AUDIO = 1;

    /**
     * 视频
     */
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * 云盘
     */
    public static final int MEDIA_TYPE_CLOUD = 3;

    /**
     * A free-form type string, separate from the numeric mediaType.
     */
    protected String type;

    protected String path;

    protected String id;

    /**
     * Stays 0 unless setSize is called; no constructor sets it.
     */
    protected long size;

    /**
     * Holds one of the MEDIA_TYPE constants; when never set it is 0, which reads as
     * MEDIA_TYPE_PICTURE.
     */
    @JsonProperty("media_type")
    protected int mediaType;

    @JsonProperty("ext_info")
    protected String extInfo;

    /**
     * 标识是否是临时文件
     */
    private boolean isTempFile = false;

    public FileInfo() {

    }

    public FileInfo(String type, String path, String id) {
        // Delegates with a null extInfo.
        this(type, path, id, null);
    }

    public FileInfo(String type, String path, String id, String extInfo) {
        this.type = type;
        this.path = path;
        this.id = id;
        this.extInfo = extInfo;
    }

    public FileInfo(String id) {
        // Only the id is set; type and path stay null.
        this(null, null, id);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isTempFile() {
        return isTempFile;
    }

    public void setIsTempFile(boolean isTempFile) {
        this.isTempFile = isTempFile;
    }
}
