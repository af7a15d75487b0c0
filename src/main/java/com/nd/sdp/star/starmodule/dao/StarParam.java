package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * Values of the signed-in session.
 */
public final class StarParam {

    private StarParam() {
    }

    /** The signed-in user's id, 0 while nobody is signed in. */
    public static long getUserId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null || user.getUser() == null ? 0 : user.getUser().getUid();
    }
}
