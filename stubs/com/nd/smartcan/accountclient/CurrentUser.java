// Stand-in for the ND sign-in library (UC): the signed-in user.
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;

public class CurrentUser {

    private final User mUser;

    CurrentUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    public User getUserInfo() throws AccountException {
        return mUser;
    }
}
