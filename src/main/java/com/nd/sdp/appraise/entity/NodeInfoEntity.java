/*
 * Maps an organization node response: org and node ids, the parent node id, the node name and a
 * free-form node_exinfo object. UCDao and VOrgDao both decode their node lookups into this type.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * 节点信息Entity
 */
public class NodeInfoEntity {

    @JsonProperty("org_id")
    private long mOrgId;

    @JsonProperty("node_id")
    private long mNodeId;

    @JsonProperty("node_name")
    private String mNodeName;

    /**
     * A missing parent_id leaves the long at 0.
     */
    @JsonProperty("parent_id")
    private long mParentId;

    /**
     * node_exinfo is kept as a generic map rather than typed fields, so its keys and value types
     * depend on the server response.
     */
    @JsonProperty("node_exinfo")
    private Map<String, Object> mNodeExinfo;

    public long getmOrgId() {
        return mOrgId;
    }

    public void setmOrgId(long mOrgId) {
        this.mOrgId = mOrgId;
    }

    public long getmNodeId() {
        return mNodeId;
    }

    public void setmNodeId(long mNodeId) {
        this.mNodeId = mNodeId;
    }

    public String getmNodeName() {
        return mNodeName;
    }

    public void setmNodeName(String mNodeName) {
        this.mNodeName = mNodeName;
    }

    public long getmParentId() {
        return mParentId;
    }

    public void setmParentId(long mParentId) {
        this.mParentId = mParentId;
    }

    public Map<String, Object> getmNodeExinfo() {
        return mNodeExinfo;
    }

    public void setmNodeExinfo(Map<String, Object> mNodeExinfo) {
        this.mNodeExinfo = mNodeExinfo;
    }
}
