/*
 * Static holder for the current user id and Android context shared across the SDK.
 * NetDiskManager.init sets both, and getUserId falls back to the account client's logged-in user
 * when no id was set.
 */
package com.nd.android.sdp.netdisk.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

public final class SdkContext {
    private static String userId;

    public static void setUserId(String userId) {
        SdkContext.userId = userId;
    }

    /**
     * Never returns null. An unset or empty id is looked up from the current account and cached.
     * If nobody is logged in, an empty string is returned, and because it is empty the lookup is
     * retried on the next call.
     */
    public static String getUserId() {
        if(TextUtils.isEmpty(userId)) {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if(currentUser!=null){
                User user = currentUser.getUser();
                if(null != user) {
                    userId = String.valueOf(user.getUid());
                }
            }
        }
        if(userId==null) {
            userId = "";
        }
        return userId;
    }

    private static Context context;

    public static void setContext(Context context) {
        SdkContext.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
