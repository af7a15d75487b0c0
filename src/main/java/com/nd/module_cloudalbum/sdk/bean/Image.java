/*
 * Represents an image file: its source address, mime type, pixel size, byte size, alt text and
 * md5, plus two local paths kept on this device. Jackson reads and writes the first seven from
 * JSON and skips the two paths in both directions. The Parcel path carries all nine, so local
 * paths survive being passed between Android components but never appear in JSON. compare decides
 * whether two Image objects denote the same picture.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相片文件: 内容服务地址(dentry://id 或 http 地址)、类型、尺寸与 md5; 同步后的本地原图和缩略图路径只在本机.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Image implements Parcelable {

    @JsonProperty("src")
    private String src;
    @JsonProperty("mime")
    private String mime;
    @JsonProperty("width")
    private int width;
    @JsonProperty("height")
    private int height;
    @JsonProperty("size")
    private long size;
    @JsonProperty("alt")
    private String alt;
    @JsonProperty("md5")
    private String md5;
    /**
     * JsonIgnore excludes this from JSON reading and writing. It is filled through
     * setSyncLocalPath or from a Parcel.
     */
    @JsonIgnore
    private String syncLocalPath;
    @JsonIgnore
    private String syncThumbLocalPath;

    public Image() {
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSyncLocalPath() {
        return syncLocalPath;
    }

    public void setSyncLocalPath(String syncLocalPath) {
        this.syncLocalPath = syncLocalPath;
    }

    public String getSyncThumbLocalPath() {
        return syncThumbLocalPath;
    }

    public void setSyncThumbLocalPath(String syncThumbLocalPath) {
        this.syncThumbLocalPath = syncThumbLocalPath;
    }

    /**
     * 同一张图: 地址相同, 或两者都有 md5 且相同.
     */
    public boolean compare(Image other) {
        // A null other is never the same image, even when this one has neither src nor md5.
        if (other == null) {
            return false;
        }
        // A src match is checked first. A null src on this side skips to the md5 check without
        // throwing. Example: src "a" on both sides gives true whatever the md5 values are.
        if (src != null && src.equals(other.src)) {
            return true;
        }
        // Equal md5 values give true even when the src values differ. A null md5 here gives false
        // even if other's md5 is also null, so two images lacking both src and md5 never compare
        // as the same.
        return md5 != null && md5.equals(other.md5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
        dest.writeString(mime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeString(alt);
        dest.writeString(md5);
        // The two local paths are written last. The Parcel constructor reads all nine values in
        // this same order.
        dest.writeString(syncLocalPath);
        dest.writeString(syncThumbLocalPath);
    }

    public Image(Parcel in) {
        src = in.readString();
        mime = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        alt = in.readString();
        md5 = in.readString();
        syncLocalPath = in.readString();
        syncThumbLocalPath = in.readString();
    }

    public static final Creator<Image> CREATOR = new ImageCreator();
}
