/*
 * Maps one role from JSON, binding role_id, role_name and remarks to the three private fields.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RoleEntity {

    /**
     * role_id is a long and stays 0 if absent; the two strings stay null.
     */
    @JsonProperty("role_id")
    private long mRoleId;

    @JsonProperty("role_name")
    private String mRoleName;

    @JsonProperty("remarks")
    private String mRemarks;


    public String getmRemarks() {
        return mRemarks;
    }

    public void setmRemarks(String mRemarks) {
        this.mRemarks = mRemarks;
    }

    public long getmRoleId() {
        return mRoleId;
    }

    public void setmRoleId(long mRoleId) {
        this.mRoleId = mRoleId;
    }

    public String getmRoleName() {
        return mRoleName;
    }

    public void setmRoleName(String mRoleName) {
        this.mRoleName = mRoleName;
    }
}
