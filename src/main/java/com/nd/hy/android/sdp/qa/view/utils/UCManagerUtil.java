/*
 * Reads the current account from UCManager on each call and turns its uid into text.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * 当前登录用户
 */
public class UCManagerUtil {

    /** 当前用户 id，未登录时为 "" */
    public static String getUserId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // When a current user exists, getUser() must be non-null.
        return user == null ? "" : String.valueOf(user.getUser().getUid());
    }
}
