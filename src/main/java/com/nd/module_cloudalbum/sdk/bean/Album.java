/*
 * Album bean used both as Jackson JSON and as an Android Parcelable. JSON skips unknown fields and
 * omits null ones, but the primitive fields are always written. syncLocalPath and hasUpgrade are
 * ignored by JSON yet carried through parcels, so they survive passing an album between screens.
 * writeToParcel and the Parcel constructor must list fields in exactly the same order and with
 * matching types.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相册. category: 0 系统预置, 1 用户创建, 2 班级/群, 3 头像, 4 试点, 5 企业(分类目录下).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Album implements Parcelable {

    /**
     * Filled from the album_id URI parameter when CloudalbumComponent opens album and photo pages.
     */
    @JsonProperty("album_id")
    private String albumId;
    @JsonProperty("principal_id")
    private String principalId;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("image")
    private Image image;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    /**
     * A primitive, so a category absent from the JSON reads as 0.
     */
    @JsonProperty("category")
    private int category;
    @JsonProperty("cover_type")
    private int coverType;
    @JsonProperty("template_album_id")
    private String templateAlbumId;
    @JsonProperty("pilot_album_id")
    private String pilotAlbumId;
    @JsonProperty("catalog_id")
    private String catalogId;
    @JsonProperty("sort")
    private int sort;
    @JsonProperty("create_time")
    private String createTime;
    /**
     * A long, written with writeLong and read with readLong; both calls must change together if
     * the type does.
     */
    @JsonProperty("photos_num")
    private long photosNum;
    @JsonProperty("ver")
    private String ver;
    /**
     * Local only: never sent to or read from the server.
     */
    @JsonIgnore
    private String syncLocalPath;
    @JsonIgnore
    private boolean hasUpgrade;

    /**
     * No-argument constructor needed by Jackson; also used to build an album from URI parameters.
     */
    public Album() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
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

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getTemplateAlbumId() {
        return templateAlbumId;
    }

    public void setTemplateAlbumId(String templateAlbumId) {
        this.templateAlbumId = templateAlbumId;
    }

    public String getPilotAlbumId() {
        return pilotAlbumId;
    }

    public void setPilotAlbumId(String pilotAlbumId) {
        this.pilotAlbumId = pilotAlbumId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getPhotosNum() {
        return photosNum;
    }

    public void setPhotosNum(long photosNum) {
        this.photosNum = photosNum;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSyncLocalPath() {
        return syncLocalPath;
    }

    public void setSyncLocalPath(String syncLocalPath) {
        this.syncLocalPath = syncLocalPath;
    }

    public boolean isHasUpgrade() {
        return hasUpgrade;
    }

    public void setHasUpgrade(boolean hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }

    /**
     * 本地标记, 不传给服务端: Boolean.TRUE 表示这一项读自本地同步库.
     */
    @JsonIgnore
    public Object tag;

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: each write pairs with the read at the same position in
        // Album(Parcel).
        dest.writeString(albumId);
        dest.writeString(principalId);
        dest.writeString(userId);
        // image may be null; writeParcelable records that, and readParcelable then returns null.
        dest.writeParcelable(image, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(category);
        dest.writeInt(coverType);
        dest.writeString(templateAlbumId);
        dest.writeString(pilotAlbumId);
        dest.writeString(catalogId);
        dest.writeInt(sort);
        dest.writeString(createTime);
        dest.writeLong(photosNum);
        dest.writeString(ver);
        // tag is not written, so an album rebuilt from a parcel has a null tag.
        dest.writeString(syncLocalPath);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (hasUpgrade ? 1 : 0));
    }

    public Album(Parcel in) {
        albumId = in.readString();
        principalId = in.readString();
        userId = in.readString();
        // Image's class loader is passed so the Image class can be found when unparcelling.
        image = in.readParcelable(Image.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        category = in.readInt();
        coverType = in.readInt();
        templateAlbumId = in.readString();
        pilotAlbumId = in.readString();
        catalogId = in.readString();
        sort = in.readInt();
        createTime = in.readString();
        photosNum = in.readLong();
        ver = in.readString();
        syncLocalPath = in.readString();
        // Any non-zero byte reads as true.
        hasUpgrade = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild albums from parcels.
     */
    public static final Creator<Album> CREATOR = new AlbumCreator();
}
