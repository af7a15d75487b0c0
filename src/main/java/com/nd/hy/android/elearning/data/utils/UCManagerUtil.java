package com.nd.hy.android.elearning.data.utils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user of the e-learning data layer.
 */
public final class UCManagerUtil {

    public static final UCManagerUtil INSTANCE = new UCManagerUtil();

    private UCManagerUtil() {
    }

    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /** The user's id, "" while nobody is signed in. */
    public String getUserId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? "" : String.valueOf(user.getUser().getUid());
    }
}
