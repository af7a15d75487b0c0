// Stand-in for the ND sign-in (UC) client com.nd.smartcan.accountclient: not rebuilt; the signed-in user comes from the app config (uc_uid, uc_nick_name in app_factory/app/config.json).
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;

import java.util.Date;

public class CurrentUser {

    private final User mUser;
    private final long mLoginTime = System.currentTimeMillis();
    private final MacToken mMacToken;

    public CurrentUser(User user) {
        mUser = user;
        mMacToken = new MacToken("mac-" + user.getUid(), new Date(mLoginTime));
    }

    public User getUser() {
        return mUser;
    }

    public User getUserInfo() throws AccountException {
        return mUser;
    }

    public MacToken getMacToken() {
        return mMacToken;
    }

    public long getLoginTime() {
        return mLoginTime;
    }
}
