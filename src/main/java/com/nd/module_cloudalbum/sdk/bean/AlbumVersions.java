/*
 * Pairs an album id with the server's latest version number so callers can test whether a locally
 * held version is current. Fields come from JSON via Jackson. They travel across Android
 * components as a Parcel, written and read as albumId then ver.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相册的当前版本.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class AlbumVersions implements Parcelable {

    @JsonProperty("album_id")
    private String albumId;
    @JsonProperty("ver")
    private long ver;

    public AlbumVersions() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getVer() {
        return ver;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    /**
     * 本地版本已到服务端的版本.
     */
    public boolean hasReachMaxVersion(long localVersion) {
        // The test is inclusive. With ver 5, a local version of 5 or 6 gives true and 4 gives
        // false. A never-set ver of 0 makes every non-negative local version count as reached.
        return localVersion >= ver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeLong(ver);
    }

    public AlbumVersions(Parcel in) {
        albumId = in.readString();
        ver = in.readLong();
    }

    public static final Creator<AlbumVersions> CREATOR = new AlbumVersionsCreator();
}
