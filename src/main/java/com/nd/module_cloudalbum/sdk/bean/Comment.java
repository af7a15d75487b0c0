/*
 * Carries one comment on a photo: its id, photo id, author id, text and creation time, mapped from
 * JSON by Jackson. The fields are package-private, so other classes in this package can read and
 * set them directly as well as through the accessors. Parceling writes the five strings in a fixed
 * order, and CommentCreator is the Creator that rebuilds instances.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相片评论; author 为评论者的用户 id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Comment implements Parcelable {

    @JsonProperty("comment_id")
    String commentId;
    @JsonProperty("photo_id")
    String photoId;
    @JsonProperty("author")
    String author;
    @JsonProperty("description")
    String description;
    @JsonProperty("create_time")
    String createTime;

    public Comment() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is commentId, author, createTime, photoId, description, which differs from
        // the field declaration order. Whatever rebuilds a Comment from this Parcel must read the
        // strings in exactly this sequence, or values land in the wrong fields.
        dest.writeString(commentId);
        dest.writeString(author);
        dest.writeString(createTime);
        dest.writeString(photoId);
        dest.writeString(description);
    }

    public static final Creator<Comment> CREATOR = new CommentCreator();
}
