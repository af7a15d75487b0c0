package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相片的互动数: 赞数, 当前用户是否赞过(1 是), 评论数, 下载数.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PhotoInteraction implements Parcelable {

    @JsonProperty("photo_id")
    private String photoId;
    @JsonProperty("like")
    private long like;
    @JsonProperty("liked")
    private int liked;
    @JsonProperty("comment")
    private long comment;
    @JsonProperty("download")
    private long download;

    public PhotoInteraction() {
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public long getComment() {
        return comment;
    }

    public void setComment(long comment) {
        this.comment = comment;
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
        dest.writeString(photoId);
        dest.writeLong(like);
        dest.writeInt(liked);
        dest.writeLong(comment);
        dest.writeLong(download);
    }

    public PhotoInteraction(Parcel in) {
        photoId = in.readString();
        like = in.readLong();
        liked = in.readInt();
        comment = in.readLong();
        download = in.readLong();
    }

    public static final Creator<PhotoInteraction> CREATOR = new Creator<PhotoInteraction>() {
        @Override
        public PhotoInteraction createFromParcel(Parcel source) {
            return new PhotoInteraction(source);
        }

        @Override
        public PhotoInteraction[] newArray(int size) {
            return new PhotoInteraction[size];
        }
    };
}
