/*
 * Identifies an album's owner by an id string and one of three owner-type constants, and carries
 * that pair through Android Parcels. build sets both fields in one call. writeToParcel and the
 * protected Parcel constructor must both keep uri before type.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册所属者: uri 为用户、组织或群的 id, type 为 OWNER_TYPE_USER / OWNER_TYPE_ORG / OWNER_TYPE_GROUP.
 */
public class AlbumOwner implements Parcelable {

    public static final String OWNER_TYPE_USER = "OWNER_TYPE_USER";
    public static final String OWNER_TYPE_ORG = "OWNER_TYPE_ORG";
    public static final String OWNER_TYPE_GROUP = "OWNER_TYPE_GROUP";

    private String uri;
    private String type;

    public AlbumOwner() {
    }

    /**
     * Stores the values as given. Neither argument is checked, so a null or an unknown type string
     * is kept.
     */
    public static AlbumOwner build(String uri, String type) {
        AlbumOwner owner = new AlbumOwner();
        owner.uri = uri;
        owner.type = type;
        return owner;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(type);
    }

    protected AlbumOwner(Parcel in) {
        uri = in.readString();
        type = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, which reads uri then type, the
     * order writeToParcel writes them.
     */
    public static final Creator<AlbumOwner> CREATOR = new Creator<AlbumOwner>() {
        @Override
        public AlbumOwner createFromParcel(Parcel source) {
            return new AlbumOwner(source);
        }

        @Override
        public AlbumOwner[] newArray(int size) {
            return new AlbumOwner[size];
        }
    };
}
