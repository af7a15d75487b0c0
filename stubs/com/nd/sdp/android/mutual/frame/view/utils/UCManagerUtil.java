// Stand-in for the ND mutual-study frame library com.nd.sdp.android.mutual.frame (not served): the signed-in
// user of the UC sign-in library.
package com.nd.sdp.android.mutual.frame.view.utils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

public final class UCManagerUtil {

    private UCManagerUtil() {
    }

    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /** The signed-in user's id, or "" while nobody is signed in. */
    public static String getUserId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? "" : String.valueOf(user.getUser().getUid());
    }
}
