/*
 * Holds one praise entry read from JSON by Jackson and also passed between Android components as a
 * Parcel. Jackson maps uri and create_time, skips unknown JSON keys and leaves null fields out
 * when writing. The Parcel constructor must read the two strings in the same order that
 * writeToParcel writes them.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 一个赞: 赞者的用户 id 与时间.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Praise implements Parcelable {

    @JsonProperty("uri")
    private String uri;
    @JsonProperty("create_time")
    private String createTime;

    /**
     * Jackson needs this constructor to build the object before it fills in the fields.
     */
    public Praise() {
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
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
        // The order is uri then createTime; swapping either side alone would swap the two values
        // on the other end.
        dest.writeString(uri);
        dest.writeString(createTime);
    }

    public Praise(Parcel in) {
        uri = in.readString();
        createTime = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this object, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<Praise> CREATOR = new Creator<Praise>() {
        @Override
        public Praise createFromParcel(Parcel source) {
            return new Praise(source);
        }

        @Override
        public Praise[] newArray(int size) {
            return new Praise[size];
        }
    };
}
