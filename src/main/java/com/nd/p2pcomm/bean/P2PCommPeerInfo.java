/*
 * Carries the state of one point-to-point call peer: two number strings, the peer's and the user's
 * display names, call direction, whether it is video, and a start timestamp. It is passed between
 * components as a Parcelable. Getters for the number and peer name turn null into an empty string,
 * while isNull checks the raw fields. The user's own name is filled lazily from a name cache on
 * first read.
 */
package com.nd.p2pcomm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.utils.NameCache;

public class P2PCommPeerInfo implements Parcelable {

    private String mNumber;
    private String mJusCallNumber;
    private String mPeerName;
    private String mName;

    private boolean isCaller;
    private boolean isVideo;
    /**
     * Stays 0 unless set. AudioCallMainFragment treats only a positive value as a running call and
     * uses it as its timer base.
     */
    private long voipStartMillis = 0;//第三方通话拨通时间戳
    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel always has true here, whatever
     * the sender held.
     */
    private boolean isFloatPermission = true;

    public P2PCommPeerInfo() {

    }

    public boolean isFloatPermission() {
        return isFloatPermission;
    }

    public void setFloatPermission(boolean floatPermission) {
        isFloatPermission = floatPermission;
    }

    protected P2PCommPeerInfo(Parcel in) {
        mNumber = in.readString();
        mJusCallNumber = in.readString();
        mPeerName = in.readString();
        mName = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false, matching writeToParcel.
        // Any nonzero byte reads back as true.
        isCaller = in.readByte() != 0;
        isVideo = in.readByte() != 0;
        voipStartMillis = in.readLong();
    }

    /**
     * Leaves mName null, so the first getName call fills it from the name cache.
     */
    public P2PCommPeerInfo(String number, String justCallNumber, String peerName, boolean isCaller, boolean isVideo) {
        mNumber = number;
        mJusCallNumber = justCallNumber;
        mPeerName = peerName;
        this.isCaller = isCaller;
        this.isVideo = isVideo;
    }

    @Override
    public String toString() {
        return mNumber + "-" + mJusCallNumber + "-" + mPeerName + "-" + mName + "-" + isCaller + "-" + isVideo;
    }

    public String getNumber() {
        return null == mNumber ? "" : mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getJusCallNumber() {
        return mJusCallNumber;
    }

    public void setJusCallNumber(String justCallNumber) {
        mJusCallNumber = justCallNumber;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        if (null == mName) {
            try {
                // Looks up the nickname of the current uid reported by the telecom link. Any
                // exception is swallowed and mName stays null, so the method can still return null
                // and will retry on the next call.
                mName = NameCache.instance.getUserNickName(_SyncDocManager.instance.getTelecomLink().getCurrentUid());
            } catch (Exception e) {

            }
        }
        return mName;
    }

    public String getPeerName() {
        return null == mPeerName ? "" : mPeerName;
    }

    public void setPeerName(String peerName) {
        mPeerName = peerName;
    }

    public boolean isCaller() {
        return isCaller;
    }

    public void setCaller(boolean caller) {
        isCaller = caller;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public long getVoipStartMillis() {
        return voipStartMillis;
    }

    public void setVoipStartMillis(long voipStartMillis) {
        this.voipStartMillis = voipStartMillis;
    }

    /**
     * Tests the raw fields, so an empty string counts as present here, while getNumber and
     * getPeerName return "" for null.
     */
    public boolean isNull() {
        return (null == mNumber || null == mPeerName);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNumber);
        dest.writeString(mJusCallNumber);
        dest.writeString(mPeerName);
        dest.writeString(mName);
        dest.writeByte((byte) (isCaller ? 1 : 0));
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeLong(voipStartMillis);
    }

    public static final Creator<P2PCommPeerInfo> CREATOR = new Creator<P2PCommPeerInfo>() {
        @Override
        public P2PCommPeerInfo createFromParcel(Parcel in) {
            return new P2PCommPeerInfo(in);
        }

        @Override
        public P2PCommPeerInfo[] newArray(int size) {
            return new P2PCommPeerInfo[size];
        }
    };
}
