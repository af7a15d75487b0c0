/*
 * Member-added notification: the JSON members array becomes a list of ViewMember and the info
 * object becomes a ConfCmdMemberInfo, with the field mapping annotated for Jackson.
 */
package com.nd.android.conf.sdk.comm.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.filesystem.bean.ViewMember;

import java.util.List;

public class CnfMemberAddResult extends BaseConfMsg {
    public CnfMemberAddResult() {
    }

    public CnfMemberAddResult(String cmd, String from, String to, String sessionid, long seqno, int cid) {
        super(cmd, from, to, sessionid, seqno, cid);
    }
    @JsonProperty("members")
    @JsonDeserialize(contentAs = ViewMember.class)
    private List<ViewMember> members;

    /**
     * Exposes only the first member, or null when the list is missing or empty.
     */
    public ViewMember getMember() {
        if (members != null && members.size() > 0){
            return members.get(0);
        }
        return null;
    }

    public ConfCmdMemberInfo getInfo() {
        return info;
    }

    public void setInfo(ConfCmdMemberInfo info) {
        this.info = info;
    }

    @JsonProperty("info")
    private ConfCmdMemberInfo info;
}
