package com.nd.android.backpacksystem.sdk.contants;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * Values shared by the flower screens.
 */
public final class GlobalSetting {

    /** My flowers, as the last answer from the server gave them. */
    public static int flowerLeft;

    private GlobalSetting() {
    }

    /** The signed-in user, 0 while nobody is. */
    public static long getCurrentUserUid() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? 0 : user.getUser().getUid();
    }
}
