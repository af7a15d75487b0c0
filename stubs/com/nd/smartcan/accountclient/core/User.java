// Stand-in for the ND sign-in (UC) client com.nd.smartcan.accountclient: not rebuilt; the signed-in user comes from the app config (uc_uid, uc_nick_name in app_factory/app/config.json).
package com.nd.smartcan.accountclient.core;

import java.util.HashMap;
import java.util.Map;

public class User {

    private final long mUid;
    private final String mNickName;
    private final Map<String, Object> mOrgExInfo = new HashMap<>();
    private final OrgNode mOrgNode = new OrgNode(0, 0, "");

    public User(long uid, String nickName) {
        mUid = uid;
        mNickName = nickName;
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
