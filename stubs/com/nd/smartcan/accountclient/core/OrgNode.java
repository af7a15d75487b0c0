// Stand-in for the ND sign-in library (UC): the organisation a user belongs to.
package com.nd.smartcan.accountclient.core;

public class OrgNode {

    private final long mOrgId;

    public OrgNode(long orgId) {
        mOrgId = orgId;
    }

    public long getOrgId() {
        return mOrgId;
    }
}
