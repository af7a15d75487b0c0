package com.nd.android.weiboui.business.serviceExt;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

/**
 * The microblog's users.
 */
public final class UserExt {

    private UserExt() {
    }

    /** The signed-in user, null while nobody is. */
    public static User getCurMicroblogUser() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? null : user.getUser();
    }
}
