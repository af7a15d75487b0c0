/*
 * Holds the envelope that every sync-doc message shares: command, sequence number, session,
 * conference and the people involved. Each value has a plain getter and setter. Subclasses add
 * payload fields. SyncDocMsgFactory fills the envelope either from parsed JSON or from link
 * parameters before a message is sent.
 */
package com.nd.android.syncdoc.sdk.msgbean;

public class BaseSyncDocMsg
{
    private String cmd;
    /**
     * Stays 0 when parsed JSON lacks a seqno; messages built locally take values from
     * SyncDocMsgFactory's counter, which starts at 1.
     */
    private long seqno;
    private String convid;
    private String organizer;
    private String actor;
    private String cid;//conference id
    private String sessionid;


    /**
     * The accessor says conference id but reads field cid, so Gson, which matches JSON keys to
     * field names, reads and writes this value under the key cid.
     */
    public String getConferenceid() {
        return cid;
    }

    public void setConferenceid(String conferenceid) {
        this.cid = conferenceid;
    }

    public long getSeqno() {
        return seqno;
    }


    public void setSeqno(long lSeqno) {
        this.seqno = lSeqno;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getConvid() {
        return convid;
    }

    public void setConvid(String convid) {
        this.convid = convid;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }


    public String getSessionid()
    {
        return sessionid;
    }

    public void setSessionid(String sessionid)
    {
        this.sessionid = sessionid;
    }

}
