package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;

/**
 * How contacts are named.
 */
public final class UserHelper {

    private UserHelper() {
    }

    /** The user's real name in the organisation, else the nickname, else the uid. */
    public static String getUserDisplayName(User user) {
        Object realName = user.getOrgExInfo().get("real_name");
        if (realName != null && !TextUtils.isEmpty(realName.toString())) {
            return realName.toString();
        }
        return TextUtils.isEmpty(user.getNickName()) ? String.valueOf(user.getUid()) : user.getNickName();
    }
}
