/*
 * Group record parsed by Jackson from gid, gname and member_num, with unknown keys ignored. Keys
 * missing from the response leave gid and memberNum at 0 and gname null.
 */
package com.nd.module_cloudalbum.sdk.bean.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * IM 群服务给出的群信息.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupDetail {

    @JsonProperty("gid")
    private long gid;
    @JsonProperty("gname")
    private String gname;
    /**
     * Taken from the JSON as given; nothing here checks it against an actual member list.
     */
    @JsonProperty("member_num")
    private int memberNum;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }
}
