// Stand-in for the ND sign-in library (UC): a user and the local cache of the users that are known here.
package com.nd.smartcan.accountclient.core;

import java.util.HashMap;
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

    /** An empty user, to be filled in. */
    public User() {
        this(0, null, 0);
    }

    /** The user's organisation fields; here only real_name, the name the user is known by. */
    public Map<String, Object> getOrgExInfo() {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("real_name", mNickName);
        return info;
    }
}
