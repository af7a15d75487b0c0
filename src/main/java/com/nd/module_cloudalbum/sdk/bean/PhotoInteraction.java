/*
 * Holds a photo's interaction counts and the current user's like flag, decoded from JSON by
 * Jackson. It implements Serializable rather than Parcelable, and PhotoExt writes it with
 * writeSerializable. Renaming or retyping its fields changes its default serialized form.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 相片的互动数: 赞数, 当前用户是否赞过(1 是), 评论数, 下载数.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PhotoInteraction implements Serializable {

    @JsonProperty("photo_id")
    private String photoId;
    @JsonProperty("like")
    private long like;
    /**
     * This is an int flag, not a boolean, and values other than 0 or 1 are stored as given.
     */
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

}
