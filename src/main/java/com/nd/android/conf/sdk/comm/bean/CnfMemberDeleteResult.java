/*
 * Member-deleted notification carrying the acting user, an add time, a group id and a list of
 * member ids, all read from JSON by key.
 */
package com.nd.android.conf.sdk.comm.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CnfMemberDeleteResult extends BaseConfMsg {

    public int getActor() {
        return actor;
    }

    public String getAdd_time() {
        return add_time;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    /**
     * Returns only the first member id, or 0 when the list is null or empty.
     */
    public int getMembers() {
        if (members != null && members.size() > 0){
            return members.get(0);
        }
        return 0;
    }

    @JsonProperty("actor")
    private int actor;

    @JsonProperty("add_time")
    private String add_time;

    @JsonProperty("gid")
    private int gid;

    @JsonProperty("members")
    private List<Integer> members;

    @JsonProperty("info")
    private ConfCmdMemberInfo info;
}
