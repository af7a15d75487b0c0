// Stand-in for the ND sign-in (UC) client com.nd.smartcan.accountclient: not rebuilt; the signed-in user comes from the app config (uc_uid, uc_nick_name in app_factory/app/config.json). A user, and the local cache of the users that are known here.
package com.nd.smartcan.accountclient.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class User {

    private static final Map<Long, User> CACHE = new ConcurrentHashMap<Long, User>();

    private final long mUid;
    private final String mNickName;
    private final Map<String, Object> mOrgExInfo = new HashMap<>();
    private final OrgNode mOrgNode;

    public User(long uid, String nickName) {
        this(uid, nickName, 0);
    }

    public User(long uid, String nickName, long orgId) {
        this(uid, nickName, new OrgNode(orgId));
    }

    public User(long uid, String nickName, OrgNode orgNode) {
        mUid = uid;
        mNickName = nickName;
        mOrgNode = orgNode;
        mOrgExInfo.put("real_name", nickName);
    }

    /** An empty user, to be filled in. */
    public User() {
        this(0, null);
    }

    public static void cache(User user) {
        CACHE.put(user.getUid(), user);
    }

    /** The cached user, or null when the user is not known here; fields name what the caller reads. */
    public static User getUserDetailFromCache(long uid, String[] fields) {
        return CACHE.get(uid);
    }

    /** The cached user of this realm, or null when the user is not known here. */
    public static User getUserDetailFromCache(long uid, String realm) {
        return CACHE.get(uid);
    }

    public long getUid() {
        return mUid;
    }

    public String getNickName() {
        return mNickName;
    }

    /** No avatar is stored: the url is empty. */
    public String getAvatar(String realm, int size) {
        return "";
    }

    public Map<String, Object> getOrgExInfo() {
        return mOrgExInfo;
    }

    public OrgNode getOrgNode() {
        return mOrgNode;
    }

    public OrgNode getOrganization() {
        return mOrgNode;
    }
}
