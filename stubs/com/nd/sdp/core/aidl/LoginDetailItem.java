// Stand-in for the IM core service's shared types (com.nd.sdp.core.aidl): a login of the current user on one platform.
package com.nd.sdp.core.aidl;

public class LoginDetailItem {
    private int mPlatform;
    private LoginDetail mLoginDetail;

    public int getPlatform() {
        return mPlatform;
    }

    public void setPlatform(int platform) {
        mPlatform = platform;
    }

    public LoginDetail getLoginDetail() {
        return mLoginDetail;
    }

    public void setLoginDetail(LoginDetail loginDetail) {
        mLoginDetail = loginDetail;
    }
}
