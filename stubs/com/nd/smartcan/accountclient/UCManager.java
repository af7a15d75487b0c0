// Stand-in for the ND sign-in library (UC, com.nd.smartcan.accountclient; not rebuilt): the current user is the one that app/config.json names (uc_uid, uc_nick_name, uc_org_id), or the one signed in by login; none while signed out. Requests carry its id in the Authorization header.
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.exception.DaoException;

public final class UCManager {

    private static final UCManager INSTANCE = new UCManager();

    private CurrentUser mCurrentUser;
    private boolean mConfigRead;

    private UCManager() {
        // each request is signed with the current user's id, as the UC token does
        SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {
            @Override
            public void handle(IRequestDelegate request) {
                CurrentUser user = getCurrentUser();
                if (user != null) {
                    request.setRequestHead("Authorization", "MAC id=\"" + user.getUser().getUid() + "\"");
                }
            }
        });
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
        mConfigRead = true;
        User user = new User(uid, nickName, orgId);
        User.cache(user);
        mCurrentUser = new CurrentUser(user);
    }

    public synchronized void logout() {
        mConfigRead = true;
        mCurrentUser = null;
    }

    /** The user of that realm as the sign-in service knows it: here, the users signed in or cached on this device. */
    public User getUserById(long uid, String realm) throws DaoException {
        return User.getUserDetailFromCache(uid, realm);
    }
}
