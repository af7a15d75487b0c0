/*
 * Models one photo: its id, owning ids, album id, Image, title, description, creation time and
 * version string, decoded from JSON and parceled for Android. The Image is nested in JSON under
 * image and in the Parcel through Image's own writeToParcel. Any change to Image's parcel layout
 * therefore changes Photo's too. The inline CREATOR hands each incoming Parcel to the
 * Photo(Parcel) constructor, which must read the nine values in the order writeToParcel writes
 * them.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相片.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Photo implements Parcelable {

    @JsonProperty("photo_id")
    private String photoId;
    @JsonProperty("principal_id")
    private String principalId;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("album_id")
    private String albumId;
    @JsonProperty("image")
    private Image image;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("create_time")
    private String createTime;
    /**
     * Version is a String here, while AlbumVersions holds ver as a long, so any comparison between
     * them needs an explicit conversion.
     */
    @JsonProperty("ver")
    private String ver;

    public Photo() {
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoId);
        dest.writeString(principalId);
        dest.writeString(userId);
        dest.writeString(albumId);
        // A null image is written as a null marker and read back as null, so a Photo without an
        // Image still round-trips.
        dest.writeParcelable(image, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(createTime);
        dest.writeString(ver);
    }

    public Photo(Parcel in) {
        photoId = in.readString();
        principalId = in.readString();
        userId = in.readString();
        albumId = in.readString();
        // Passing Image's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        image = in.readParcelable(Image.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        createTime = in.readString();
        ver = in.readString();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            // Called by the Android Parcel machinery when unparceling arrays. It returns an array
            // of the given size filled with nulls.
            return new Photo[size];
        }
    };
}
