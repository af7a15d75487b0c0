/*
 * Jackson binding for the jump lookup reply, whose cmp_url holds the component URL to open.
 */
package com.nd.sdp.ele.act.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JumpResult {

    @JsonProperty("cmp_url")
    private String cmpUrl;

    public String getCmpUrl() {
        return cmpUrl;
    }

    public void setCmpUrl(String cmpUrl) {
        this.cmpUrl = cmpUrl;
    }

}
