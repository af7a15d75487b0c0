/*
 * Holds one album's interaction counts, decoded from JSON by Jackson and passed between Android
 * components as a Parcel. Jackson uses the no-argument constructor and the setters. writeToParcel
 * and the Parcel constructor are the parceling path and must match field for field. Unknown JSON
 * keys are ignored, and a null albumId is left out of JSON output. The three long counts are
 * always written, because primitives are never null.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相册的互动数: 相片数, 赞数, 下载数.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class AlbumInteraction implements Parcelable {

    @JsonProperty("album_id")
    private String albumId;
    @JsonProperty("photo")
    private long photo;
    @JsonProperty("like")
    private long like;
    @JsonProperty("download")
    private long download;

    public AlbumInteraction() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getPhoto() {
        return photo;
    }

    public void setPhoto(long photo) {
        this.photo = photo;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public long getDownload() {
        return download;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is albumId, photo, like, download, and the Parcel constructor reads the same
        // four in the same order. A new field has to be added at the same position in both.
        dest.writeString(albumId);
        dest.writeLong(photo);
        dest.writeLong(like);
        dest.writeLong(download);
    }

    public AlbumInteraction(Parcel in) {
        albumId = in.readString();
        photo = in.readLong();
        like = in.readLong();
        download = in.readLong();
    }

    public static final Creator<AlbumInteraction> CREATOR = new AlbumInteractionCreator();
}
