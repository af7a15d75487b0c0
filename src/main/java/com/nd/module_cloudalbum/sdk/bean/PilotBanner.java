/*
 * Describes one banner of a template album: its id, Image, title and an int status, read from JSON
 * and carried through Android Parcels. PilotAlbumExt holds a list of these and parcels it with
 * writeTypedList, which calls writeToParcel here for each entry. The Image is nested by
 * writeParcelable, so a banner with no image round-trips with image null.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 试点相册的横幅.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PilotBanner implements Parcelable {

    @JsonProperty("banner_id")
    private String bannerId;
    @JsonProperty("image")
    private Image image;
    @JsonProperty("title")
    private String title;
    /**
     * Status is stored as given; no codes are defined or checked here.
     */
    @JsonProperty("status")
    private int status;

    public PilotBanner() {
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerId);
        dest.writeParcelable(image, flags);
        dest.writeString(title);
        dest.writeInt(status);
    }

    public PilotBanner(Parcel in) {
        bannerId = in.readString();
        // Image's class loader resolves the class name that writeParcelable stored. The read order
        // bannerId, image, title, status must match writeToParcel.
        image = in.readParcelable(Image.class.getClassLoader());
        title = in.readString();
        status = in.readInt();
    }

    public static final Creator<PilotBanner> CREATOR = new PilotBannerCreator();
}
