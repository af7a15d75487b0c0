/*
 * Parcelable wrapper around a single heartbeat identifier string, hid. writeToParcel writes it,
 * the Parcel constructor reads it back, and CREATOR is what the platform uses to rebuild the
 * object.
 */
package com.nd.p2pcomm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartbeatsKeepBean implements Parcelable {
    private String hid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hid);
    }

    public HeartbeatsKeepBean() {
    }

    /**
     * Reads the one string writeToParcel wrote, so a null hid written there comes back as null.
     */
    protected HeartbeatsKeepBean(Parcel in) {
        this.hid = in.readString();
    }

    public static final Creator<HeartbeatsKeepBean> CREATOR = new Creator<HeartbeatsKeepBean>() {
        @Override
        public HeartbeatsKeepBean createFromParcel(Parcel source) {
            return new HeartbeatsKeepBean(source);
        }

        @Override
        public HeartbeatsKeepBean[] newArray(int size) {
            return new HeartbeatsKeepBean[size];
        }
    };

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }
}
