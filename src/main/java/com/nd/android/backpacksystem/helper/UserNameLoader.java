package com.nd.android.backpacksystem.helper;

import com.nd.smartcan.accountclient.core.User;

/**
 * Finds a user's nickname; the uid stands in for a user that is not known here.
 */
public final class UserNameLoader {

    private static final UserNameLoader INSTANCE = new UserNameLoader();

    public interface FetchNameCallback {
        void afterFetchName(String name, long uid, int logId);
    }

    public static UserNameLoader get() {
        return INSTANCE;
    }

    public void load(long uid, int logId, FetchNameCallback callback) {
        User user = User.getUserDetailFromCache(uid, new String[]{"nickname"});
        callback.afterFetchName(user != null ? user.getNickName() : String.valueOf(uid), uid, logId);
    }
}
