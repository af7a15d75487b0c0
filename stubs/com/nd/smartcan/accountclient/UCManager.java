// Stand-in for the ND sign-in library (UC, com.nd.smartcan.accountclient; not rebuilt): the current user is the one that app/config.json names (uc_uid, uc_nick_name, uc_org_id), or the one signed in by login; none while signed out.
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

public final class UCManager {

    private static final UCManager INSTANCE = new UCManager();

    private CurrentUser mCurrentUser;
    private boolean mConfigRead;

    private UCManager() {
    }

    public static UCManager getInstance() {
        return INSTANCE;
    }

    public synchronized CurrentUser getCurrentUser() {
        if (!mConfigRead && AppFactory.instance().isInited()) {
            mConfigRead = true;
            String uid = AppFactory.instance().getEnvironment("uc_uid");
            if (mCurrentUser == null && uid != null) {
                String org = AppFactory.instance().getEnvironment("uc_org_id", "0");
                login(Long.parseLong(uid), AppFactory.instance().getEnvironment("uc_nick_name", uid), Long.parseLong(org));
            }
        }
        return mCurrentUser;
    }

    /** Signs a user in: it becomes the current user and is known to the user cache. */
    public synchronized void login(long uid, String nickName, long orgId) {
        login(new User(uid, nickName, orgId));
    }

    /** Signs a user in with the organisation node and fields that the sign-in service gives. */
    public synchronized void login(User user) {
        mConfigRead = true;
        User.cache(user);
        mCurrentUser = new CurrentUser(user);
    }

    public synchronized void logout() {
        mConfigRead = true;
        mCurrentUser = null;
    }

    /** A user known here (signed in, or named by the app), or null; realm names the user's realm. */
    public User getUserById(long uid, String realm) throws DaoException {
        getCurrentUser();
        return User.getUserDetailFromCache(uid, null);
    }

    /** As getUserById(uid, realm); force (refetch) changes nothing here, where every user is local. */
    public User getUserById(long uid, String realm, boolean force) throws DaoException {
        return getUserById(uid, realm);
    }
}
