// Stand-in for the ND sign-in library (UC): the organisation a user belongs to.
package com.nd.smartcan.accountclient.core;

public class OrgNode {

    private final long mOrgId;
    private final long mNodeId;

    public OrgNode(long orgId) {
        this(orgId, 0);
    }

    public OrgNode(long orgId, long nodeId) {
        mOrgId = orgId;
        mNodeId = nodeId;
    }

    public long getOrgId() {
        return mOrgId;
    }

    /** The user's node (class, group) in the organisation */
    public long getNodeId() {
        return mNodeId;
    }
}
