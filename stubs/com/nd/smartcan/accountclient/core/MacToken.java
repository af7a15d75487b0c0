// Stand-in for the ND sign-in (UC) client com.nd.smartcan.accountclient: not rebuilt; the signed-in user comes from the app config (uc_uid, uc_nick_name in app_factory/app/config.json).
package com.nd.smartcan.accountclient.core;

import java.util.Date;

public class MacToken {

    private final String mAccessToken;
    private final Date mCurrentTime;

    public MacToken(String accessToken, Date currentTime) {
        mAccessToken = accessToken;
        mCurrentTime = currentTime;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /** The server's time at sign-in. */
    public Date getCurrentTime() {
        return mCurrentTime;
    }
}
