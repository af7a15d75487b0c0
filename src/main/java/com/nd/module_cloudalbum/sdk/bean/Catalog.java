/*
 * Describes one catalog entry: its ids, cover Image, title, description, sort order and creation
 * time. It is read from JSON by Jackson and moved between Android components as a Parcel. The
 * nested Image goes through its own Parcelable code, so a Catalog parcel embeds a full Image
 * parcel. writeToParcel and the Parcel constructor must keep the same eight-field order. sort is
 * the only primitive, so it is the only field always present in JSON output.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 企业相册的分类目录.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Catalog implements Parcelable {

    /**
     * The field keeps its snake_case name, so its accessors are getCatalog_id and setCatalog_id.
     * The JSON key is fixed by the annotation, not by these names.
     */
    @JsonProperty("catalog_id")
    private String catalog_id;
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
    @JsonProperty("sort")
    private int sort;
    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    @JsonProperty("create_time")
    private String createTime;

    public Catalog() {
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catalog_id);
        dest.writeString(principalId);
        dest.writeString(userId);
        // writeParcelable records the Image class name before its data, or a null marker when
        // image is null, so a Catalog without a cover still round-trips.
        dest.writeParcelable(image, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(sort);
        dest.writeString(createTime);
    }

    public Catalog(Parcel in) {
        catalog_id = in.readString();
        principalId = in.readString();
        userId = in.readString();
        // Image's class loader is passed so the recorded class name can be resolved. A null marker
        // comes back as a null image.
        image = in.readParcelable(Image.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        sort = in.readInt();
        createTime = in.readString();
    }

    public static final Creator<Catalog> CREATOR = new CatalogCreator();
}
