/*
 * Holds an origin Photo and a small Image, mapped from the JSON keys origin and small, and carries
 * both across a Parcel. writeToParcel writes origin and then small, and the Parcel constructor
 * reads them back in that same order; PortraitCreator, exposed as CREATOR, calls that constructor.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped on read, and null fields are left out when written.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Portrait implements Parcelable {

    @JsonProperty("origin")
    private Photo origin;
    @JsonProperty("small")
    private Image small;

    public Portrait() {
    }

    public Image getSmall() {
        return small;
    }

    public void setSmall(Image small) {
        this.small = small;
    }

    public Photo getOrigin() {
        return origin;
    }

    public void setOrigin(Photo origin) {
        this.origin = origin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(small, flags);

    }

    public static final Creator<Portrait> CREATOR = new PortraitCreator();


    public Portrait(Parcel in) {
        this.origin = in.readParcelable(Image.class.getClassLoader());
        this.small = in.readParcelable(Photo.class.getClassLoader());
    }

}
