// Stand-in for the ND sign-in library (UC): a user and the local cache of the users that are known here.
package com.nd.smartcan.accountclient.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class User {

    private static final Map<Long, User> CACHE = new ConcurrentHashMap<Long, User>();

    private final long mUid;
    private final String mNickName;
    private final OrgNode mOrgNode;

    public User(long uid, String nickName, long orgId) {
        mUid = uid;
        mNickName = nickName;
        mOrgNode = new OrgNode(orgId);
    }

    public static void cache(User user) {
        CACHE.put(user.getUid(), user);
    }

    /** The cached user, or null when the user is not known here; fields name what the caller reads. */
    public static User getUserDetailFromCache(long uid, String[] fields) {
        return CACHE.get(uid);
    }

    public long getUid() {
        return mUid;
    }

    public String getNickName() {
        return mNickName;
    }

    public OrgNode getOrganization() {
        return mOrgNode;
    }

    /** The cached user of this realm, or null when the user is not known here. */
    public static User getUserDetailFromCache(long uid, String realm) {
        return CACHE.get(uid);
    }
}
