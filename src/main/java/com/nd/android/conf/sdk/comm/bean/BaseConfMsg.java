/*
 * Common header for conference messages: command name, sender, receiver, sender type, session id,
 * sequence number and conference id. Subclasses add command-specific fields. ConferenceMsgFactory
 * fills the header through the full constructor for outgoing messages, and Gson fills it from JSON
 * for incoming ones.
 */
package com.nd.android.conf.sdk.comm.bean;

public class BaseConfMsg {
    public BaseConfMsg() { }

    /**
     * fromtype is not a parameter; locally built messages always get the factory's SELF_TYPE of 1,
     * while parsed messages take it from the JSON.
     */
    public BaseConfMsg(String cmd, String from, String to, String sessionid, long seqno, int cid) {
        this.cmd = cmd;
        this.from = from;
        this.to = to;
        fromtype = ConferenceMsgFactory.instance.SELF_TYPE;
        this.sessionid = sessionid;
        this.seqno = seqno;
        this.cid = cid;
    }
    
    /**
     * ConferenceMsgFactory.cretaeRcvMsg switches on this value to choose the subclass the JSON is
     * parsed into.
     */
    private String cmd; //解析JSON报文，调用对应的DTO接口
    private String from;
    private String to;

    private int fromtype;
    
    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
    
    public int getFromtype() {
        return fromtype;
    }
    
    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }

    // 会议SDK的sessionId
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    // 消息流水号
    private long seqno;
    public long getSeqno() {
        return seqno;
    }
    public void setSeqno(long seqno) {
        this.seqno = seqno;
    }

    private int cid;
    public int getCid() {
        return cid;
    }
    public void setCid(int cid) {
        this.cid = cid;
    }
}
