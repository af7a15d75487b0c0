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
    private final Map<String, Object> mOrgExInfo = new HashMap<String, Object>();

    public User(long uid, String nickName, long orgId) {
        this(uid, nickName, new OrgNode(orgId), null);
    }

    /** orgExInfo: the organisation's fields for the user (v_org_id, guardianship, ...) */
    public User(long uid, String nickName, OrgNode orgNode, Map<String, Object> orgExInfo) {
        mUid = uid;
        mNickName = nickName;
        mOrgNode = orgNode;
        mOrgExInfo.put("real_name", nickName);
        if (orgExInfo != null) {
            mOrgExInfo.putAll(orgExInfo);
        }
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

    /** The user's organisation fields: real_name, the name the user is known by, and those signed in with. */
    public Map<String, Object> getOrgExInfo() {
        return new HashMap<String, Object>(mOrgExInfo);
    }

    public OrgNode getOrgNode() {
        return mOrgNode;
    }
}
