/*
 * Parcelable holder for the fields of a heartbeat-creation request: a pid, the sending device
 * kind, and the receiving user and device. Fields are written to and read from a Parcel in one
 * fixed order, and CREATOR rebuilds instances from that stream.
 */
package com.nd.p2pcomm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartbeatsCreateBean implements Parcelable {

    private int pid;
    /**
     * Starts as the "android" constant, so a bean built with the no-arg constructor reports that
     * device kind until setFrom_device changes it.
     */
    private String from_device = HEART_DEVICE_ANDROID;//android/ios/pc
    private String to_user;//接收方用户id

    public HeartbeatsCreateBean() {
    }

    private String to_device;//接收方设备：android/ios/pc

    public static final String HEART_DEVICE_ANDROID = "android";
    public static final String HEART_DEVICE_IOS = "ios";
    public static final String HEART_DEVICE_PC = "pc";

    public static final int HEART_BEAT_PID_VIDEO = 2;
    public static final int HEART_BEAT_PID_AUDIO = 3;

    /**
     * Reads pid, from_device, to_user and to_device in exactly the order writeToParcel writes
     * them. Changing either order without the other shifts every later field.
     */
    protected HeartbeatsCreateBean(Parcel in) {
        pid = in.readInt();
        from_device = in.readString();
        to_user = in.readString();
        to_device = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeString(from_device);
        dest.writeString(to_user);
        dest.writeString(to_device);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild beans through the Parcel constructor and to size arrays of
     * them.
     */
    public static final Creator<HeartbeatsCreateBean> CREATOR = new Creator<HeartbeatsCreateBean>() {
        @Override
        public HeartbeatsCreateBean createFromParcel(Parcel in) {
            return new HeartbeatsCreateBean(in);
        }

        @Override
        public HeartbeatsCreateBean[] newArray(int size) {
            return new HeartbeatsCreateBean[size];
        }
    };

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getFrom_device() {
        return from_device;
    }

    public void setFrom_device(String from_device) {
        this.from_device = from_device;
    }

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public String getTo_device() {
        return to_device;
    }

    public void setTo_device(String to_device) {
        this.to_device = to_device;
    }
}
