/*
 * Reports an album's storage as three longs: used, total and photo count. They are decoded from
 * JSON and parceled for Android. Nothing here enforces a unit or a relation between used and
 * total, and the setters store any value, including negatives.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相册的容量.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Capacity implements Parcelable {

    @JsonProperty("used")
    private long used;
    @JsonProperty("total")
    private long total;
    @JsonProperty("photo_count")
    private long photoCount;

    public Capacity() {
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(long photoCount) {
        this.photoCount = photoCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as used, total, photoCount. The Parcel constructor reads them in that order, so
        // both sides must change together.
        dest.writeLong(used);
        dest.writeLong(total);
        dest.writeLong(photoCount);
    }

    public Capacity(Parcel in) {
        used = in.readLong();
        total = in.readLong();
        photoCount = in.readLong();
    }

    public static final Creator<Capacity> CREATOR = new CapacityCreator();
}
