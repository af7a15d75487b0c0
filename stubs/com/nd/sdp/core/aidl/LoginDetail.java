// Stand-in for the IM core service's shared types (com.nd.sdp.core.aidl): one login's details, read from the JSON the server keeps for it.
package com.nd.sdp.core.aidl;

import com.google.gson.annotations.SerializedName;

public class LoginDetail {
    @SerializedName("login_time")
    private long mLoginTime;
    @SerializedName("ip")
    private String mIp;
    @SerializedName("device_name")
    private String mDeviceName;
    @SerializedName("version")
    private String mVersion;

    public long getLoginTime() {
        return mLoginTime;
    }

    public void setLoginTime(long loginTime) {
        mLoginTime = loginTime;
    }

    public String getIp() {
        return mIp;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getVersion() {
        return mVersion;
    }
}
