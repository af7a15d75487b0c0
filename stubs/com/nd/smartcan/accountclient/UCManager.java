// Stand-in for the ND sign-in (UC) client com.nd.smartcan.accountclient: not rebuilt; the signed-in user comes from the app config (uc_uid, uc_nick_name, uc_org_id, uc_node_id, uc_v_org_id in app_factory/app/config.json), or is the one signed in by login until logout. Requests carry its id in the Authorization header.
package com.nd.smartcan.accountclient;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.exception.DaoException;

public final class UCManager {

    private static final UCManager INSTANCE = new UCManager();

    private CurrentUser mCurrentUser;
    private CurrentUser mSignedIn;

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

    /** The user signed in by login, else the user named by the app config, or null when it names none (signed out). */
    public synchronized CurrentUser getCurrentUser() {
        if (mSignedIn != null) {
            return mSignedIn;
        }
        String uid = AppFactory.instance().getEnvironment("uc_uid", "");
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        if (mCurrentUser == null || mCurrentUser.getUser().getUid() != Long.parseLong(uid)) {
            User user = new User(Long.parseLong(uid), AppFactory.instance().getEnvironment("uc_nick_name", uid),
                    new OrgNode(Long.parseLong(AppFactory.instance().getEnvironment("uc_org_id", "0")),
                            Long.parseLong(AppFactory.instance().getEnvironment("uc_node_id", "0")), ""));
            String vOrgId = AppFactory.instance().getEnvironment("uc_v_org_id", "");
            if (!TextUtils.isEmpty(vOrgId)) {
                user.getOrgExInfo().put("v_org_id", Long.parseLong(vOrgId));
            }
            User.cache(user);
            mCurrentUser = new CurrentUser(user);
        }
        return mCurrentUser;
    }

    /** Signs a user in: it becomes the current user and is known to the user cache. */
    public synchronized void login(long uid, String nickName, long orgId) {
        User user = new User(uid, nickName, orgId);
        User.cache(user);
        mSignedIn = new CurrentUser(user);
    }

    public synchronized void logout() {
        mSignedIn = null;
    }

    /** The user as the sign-in service knows it: the signed-in or cached user, any other uid a user known by its uid alone. */
    public User getUserById(long uid, String realm) throws DaoException {
        CurrentUser current = getCurrentUser();
        if (current != null && current.getUser().getUid() == uid) {
            return current.getUser();
        }
        User cached = User.getUserDetailFromCache(uid, realm);
        return cached != null ? cached : new User(uid, String.valueOf(uid));
    }

    public User getUserById(long uid, String realm, boolean force) throws DaoException {
        return getUserById(uid, realm);
    }
}
