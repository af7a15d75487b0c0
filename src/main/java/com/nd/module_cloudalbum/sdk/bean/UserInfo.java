/*
 * Holds six values filled by Jackson from snake_case JSON keys into m-prefixed fields, and carries
 * them across a Parcel. writeToParcel and the protected Parcel constructor must handle the six
 * fields in the same order and types: long, long, String, int, String, String. UserInfoCreator,
 * exposed as CREATOR, is used for unparceling.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored when reading. With NON_NULL, null strings are dropped when
 * writing, but the long and int fields are primitives and are always written.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class UserInfo implements Parcelable {

    public String getmDentryId() {
        return mDentryId;
    }

    public void setmDentryId(String mDentryId) {
        this.mDentryId = mDentryId;
    }

    public int getmGender() {
        return mGender;
    }

    public void setmGender(int mGender) {
        this.mGender = mGender;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmJoinDate() {
        return mJoinDate;
    }

    public void setmJoinDate(String mJoinDate) {
        this.mJoinDate = mJoinDate;
    }

    public long getmOrgId() {
        return mOrgId;
    }

    public void setmOrgId(long mOrgId) {
        this.mOrgId = mOrgId;
    }

    public long getmUid() {
        return mUid;
    }

    public void setmUid(long mUid) {
        this.mUid = mUid;
    }

    @JsonProperty("user_id")
    private long mUid;
    @JsonProperty("org_id")
    private long mOrgId;
    @JsonProperty("join_date")
    private String mJoinDate;
    @JsonProperty("gender")
    private int mGender;
    @JsonProperty("dentry_id")
    private String mDentryId;
    @JsonProperty("id")
    private String mId;

    public UserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mUid);
        dest.writeLong(this.mOrgId);
        dest.writeString(this.mJoinDate);
        dest.writeInt(this.mGender);
        dest.writeString(this.mDentryId);
        dest.writeString(this.mId);
    }

    public static final Creator<UserInfo> CREATOR =  new UserInfoCreator();



    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected UserInfo(Parcel in) {
        this.mUid = in.readLong();
        this.mOrgId = in.readLong();
        this.mJoinDate = in.readString();
        this.mGender = in.readInt();
        this.mDentryId = in.readString();
        this.mId = in.readString();
    }
}
