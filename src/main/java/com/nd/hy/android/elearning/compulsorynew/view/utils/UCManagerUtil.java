package com.nd.hy.android.elearning.compulsorynew.view.utils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user of the compulsory study.
 */
public enum UCManagerUtil {
    INSTANCE;

    /** The user's id, 0 while nobody is signed in. */
    public long getUserId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? 0 : user.getUser().getUid();
    }
}
