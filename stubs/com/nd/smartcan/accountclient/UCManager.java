// Stand-in for the ND sign-in (UC) client com.nd.smartcan.accountclient: not rebuilt; the signed-in user comes from the app config (uc_uid, uc_nick_name in app_factory/app/config.json).
package com.nd.smartcan.accountclient;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

public final class UCManager {

    private static final UCManager INSTANCE = new UCManager();

    private CurrentUser mCurrentUser;

    private UCManager() {
    }

    public static UCManager getInstance() {
        return INSTANCE;
    }

    /** The user named by the app config, or null when it names none (signed out). */
    public CurrentUser getCurrentUser() {
        String uid = AppFactory.instance().getEnvironment("uc_uid", "");
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        if (mCurrentUser == null || mCurrentUser.getUser().getUid() != Long.parseLong(uid)) {
            mCurrentUser = new CurrentUser(new User(Long.parseLong(uid), AppFactory.instance().getEnvironment("uc_nick_name", uid)));
        }
        return mCurrentUser;
    }

    /** The signed-in user for its own uid; any other uid is a user known by its uid alone. */
    public User getUserById(long uid, String realm) throws DaoException {
        CurrentUser current = getCurrentUser();
        if (current != null && current.getUser().getUid() == uid) {
            return current.getUser();
        }
        return new User(uid, String.valueOf(uid));
    }

    public User getUserById(long uid, String realm, boolean force) throws DaoException {
        return getUserById(uid, realm);
    }
}
