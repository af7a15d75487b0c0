/*
 * Jackson-mapped conference entry; ignoreUnknown lets the response carry extra fields, and
 * create_time is kept as a raw string.
 */
package com.nd.conference.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 我的会议列表中的一个会议
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyConferenceBean {
    @JsonProperty("conference_id")
    public String conference_id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("creator_uid")
    public String creator_uid;
    @JsonProperty("create_time")
    public String create_time;
}
