/*
 * Jackson-mapped server clock reply that keeps the server's time as text.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 服务器时间
 */
public class ServerTime implements Serializable {
    private static final long serialVersionUID = 7045671900558881135L;
    @JsonProperty("current_time")
    public String serverTime;
    /**
     * Has no annotation, so it only binds from a JSON key named elapsedRealtime; otherwise it
     * keeps its default 0.
     */
    public long elapsedRealtime;

}
