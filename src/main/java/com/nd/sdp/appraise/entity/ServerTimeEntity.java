/*
 * Holds the server_time value from a response as the unparsed string it arrives as.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 时间Entity
 */
public class ServerTimeEntity {

    @JsonProperty("server_time")
    private String mServerTime;

    public String getmServerTime() {
        return mServerTime;
    }

    public void setmServerTime(String mServerTime) {
        this.mServerTime = mServerTime;
    }
}
