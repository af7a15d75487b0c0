// Stand-in for the ND library com.nd.sdp.android.uc.client: the signed-in user of the UC sign-in library.
package com.nd.sdp.android.uc.client.util;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

public final class UCManagerUtil {

    private UCManagerUtil() {
    }

    /** The signed-in user's id, or "" while nobody is signed in. */
    public static String getUserId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? "" : String.valueOf(user.getUser().getUid());
    }
}
