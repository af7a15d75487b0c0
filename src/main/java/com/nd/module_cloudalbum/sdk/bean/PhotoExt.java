/*
 * Bundles a Photo with its PhotoInteraction counts and a list of Comments, as returned in JSON.
 * Two bundles are equal when their photo ids match. Both equals and hashCode key on
 * photo.getPhotoId(), so bundles can be deduplicated in sets or found in lists by id alone.
 * Parceling nests the Photo as a Parcelable, the interaction as a Serializable and the comments as
 * a typed list.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;

/**
 * 相片及其互动数和最近的评论.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PhotoExt implements Parcelable {

    @JsonProperty("photo")
    Photo photo;
    @JsonProperty("interaction")
    PhotoInteraction interaction;
    @JsonProperty("comment")
    ArrayList<Comment> comment;

    public PhotoExt() {
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public PhotoInteraction getInteraction() {
        return interaction;
    }

    public void setInteraction(PhotoInteraction interaction) {
        this.interaction = interaction;
    }

    public ArrayList<Comment> getComment() {
        return comment;
    }

    public void setComment(ArrayList<Comment> comment) {
        this.comment = comment;
    }

    /**
     * 同一相片 id 即相等.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoExt)) {
            return false;
        }
        PhotoExt other = (PhotoExt) o;
        // This bundle's photo, the other bundle's photo and this photo's id must all be non-null.
        // Two bundles without photo ids are unequal unless they are the same object.
        return photo != null && other.photo != null && photo.getPhotoId() != null
                && photo.getPhotoId().equals(other.photo.getPhotoId());
    }

    @Override
    public int hashCode() {
        // Returns 0 when there is no photo or no id. This agrees with equals, since such a bundle
        // equals only itself.
        return photo == null || photo.getPhotoId() == null ? 0 : photo.getPhotoId().hashCode();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(photo, flags);
        // PhotoInteraction is Serializable rather than Parcelable, so it goes through Java
        // serialization here. writeSerializable writes a null marker for a null interaction.
        dest.writeSerializable(interaction);
        // writeTypedList writes each Comment through Comment.writeToParcel, and a null list is
        // written as a -1 length.
        dest.writeTypedList(comment);
    }

    public static final Creator<PhotoExt> CREATOR = new PhotoExtCreator();
}
