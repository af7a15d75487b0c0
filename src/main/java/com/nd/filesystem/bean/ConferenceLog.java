/*
 * Jackson fills each public field from the JSON key named in its annotation, and skips keys it
 * does not know instead of failing the whole read.
 */
package com.nd.filesystem.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 会议记录中的一条
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConferenceLog {
    @JsonProperty("conference_id")
    public String conference_id;
    @JsonProperty("uid")
    public String uid;
    @JsonProperty("action")
    public String action;
    @JsonProperty("time")
    public String time;
}
