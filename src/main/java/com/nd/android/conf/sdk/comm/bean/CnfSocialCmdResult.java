/*
 * Social action notification whose only added field is an integer action code, read from the JSON
 * action key when parsed.
 */
package com.nd.android.conf.sdk.comm.bean;

public class CnfSocialCmdResult extends BaseConfMsg {
    public CnfSocialCmdResult() {
    }

    public CnfSocialCmdResult(String cmd, String from, String to, String sessionid, long seqno, int cid) {
        super(cmd, from, to, sessionid, seqno, cid);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
    private int action;
}
