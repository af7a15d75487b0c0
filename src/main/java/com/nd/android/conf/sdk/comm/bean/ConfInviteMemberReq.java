/*
 * Invite request sent to one user. It adds the conference title and the inviter's display name to
 * the base header, and ConferenceMsgFactory.createInviteMemberReq fills both.
 */
package com.nd.android.conf.sdk.comm.bean;

public class ConfInviteMemberReq extends BaseConfMsg {

    public ConfInviteMemberReq() {
    }

    public ConfInviteMemberReq(String cmd, String from, String to, String sessionid, long seqno, int cid) {
        super(cmd, from, to, sessionid, seqno, cid);
    }

    private String confname;
    
    private String name; //邀请发起者姓名，用于展示
    
    public String getConfname() {
        return confname;
    }
    
    public void setConfname(String confname) {
        this.confname = confname;
    }

    public String getName() {
    
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
