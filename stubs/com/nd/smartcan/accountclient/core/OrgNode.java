// Stand-in for the ND sign-in (UC) client com.nd.smartcan.accountclient: not rebuilt; the signed-in user comes from the app config (uc_uid, uc_nick_name in app_factory/app/config.json).
package com.nd.smartcan.accountclient.core;

public class OrgNode {

    private final long mOrgId;
    private final long mNodeId;
    private final String mNodeName;

    public OrgNode(long orgId, long nodeId, String nodeName) {
        mOrgId = orgId;
        mNodeId = nodeId;
        mNodeName = nodeName;
    }

    public OrgNode(long orgId) {
        this(orgId, 0, "");
    }

    public long getOrgId() {
        return mOrgId;
    }

    public long getNodeId() {
        return mNodeId;
    }

    public String getNodeName() {
        return mNodeName;
    }
}
