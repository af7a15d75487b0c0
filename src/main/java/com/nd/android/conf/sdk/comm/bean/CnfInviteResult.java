/*
 * Answer to an invite, sent and received as JSON by ConferenceLink through the message factory.
 * code is read as the answer, and when it arrives from another of the user's devices it goes
 * straight to ICnfInviteRepliedListener.
 */
package com.nd.android.conf.sdk.comm.bean;

/**
 * 邀请结果：0 接受，1 拒绝，3 忙
 */
public class CnfInviteResult extends BaseConfMsg {

    private int code;
    private String error_msg;

    public CnfInviteResult() {
    }

    public CnfInviteResult(String cmd, String from, String to, String sessionid, long seqno, int cid) {
        super(cmd, from, to, sessionid, seqno, cid);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
