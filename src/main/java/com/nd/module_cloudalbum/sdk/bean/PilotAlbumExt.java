/*
 * Wraps a PilotAlbum with its banners, last update time, linked normal album id and a status code.
 * It is decoded from JSON and parceled for Android. The parcel nests the PilotAlbum as a
 * Parcelable and the banners as a typed list, so layout changes in PilotAlbum or PilotBanner
 * change this one too. Status is a plain int with no checks, so setStatus accepts values outside
 * the listed codes.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;

/**
 * 试点相册及其横幅、更新时间、对应的普通相册与状态(-1 删除, 0 新, 1 未读, 2 已读, 3 已建相册, 4 不再提示).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PilotAlbumExt implements Parcelable {

    @JsonProperty("pilot_album")
    private PilotAlbum pilotAlbum;
    @JsonProperty("banners")
    private ArrayList<PilotBanner> banners;
    @JsonProperty("last_update_at")
    private String lastUpdateAt;
    @JsonProperty("normal_album_id")
    private String normalAlbumId;
    /**
     * Defaults to 0 when the JSON has no status key, which the class comment lists as the new
     * state.
     */
    @JsonProperty("status")
    private int status;

    public PilotAlbumExt() {
    }

    public PilotAlbum getPilotAlbum() {
        return pilotAlbum;
    }

    public void setPilotAlbum(PilotAlbum pilotAlbum) {
        this.pilotAlbum = pilotAlbum;
    }

    public ArrayList<PilotBanner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<PilotBanner> banners) {
        this.banners = banners;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public String getNormalAlbumId() {
        return normalAlbumId;
    }

    public void setNormalAlbumId(String normalAlbumId) {
        this.normalAlbumId = normalAlbumId;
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
        // Write order is pilotAlbum, banners, lastUpdateAt, normalAlbumId, status, and the Parcel
        // constructor reads in the same order.
        dest.writeParcelable(pilotAlbum, flags);
        dest.writeTypedList(banners);
        dest.writeString(lastUpdateAt);
        dest.writeString(normalAlbumId);
        dest.writeInt(status);
    }

    public PilotAlbumExt(Parcel in) {
        pilotAlbum = in.readParcelable(PilotAlbum.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList and builds each banner with
        // PilotBanner.CREATOR. A list written as null comes back as null, not as an empty list.
        banners = in.createTypedArrayList(PilotBanner.CREATOR);
        lastUpdateAt = in.readString();
        normalAlbumId = in.readString();
        status = in.readInt();
    }

    public static final Creator<PilotAlbumExt> CREATOR = new PilotAlbumExtCreator();
}
