/*
 * Read-only holder of an integer record id and a to_user string, exposed only by getters.
 */
package com.nd.conference.bean;

/**
 * 一条未接来电记录的id与被叫
 */
public class MediaRecordsState {

    private int record_id;
    private String to_user;

    public int getRecord_id() {
        return record_id;
    }

    public String getTo_user() {
        return to_user;
    }
}
