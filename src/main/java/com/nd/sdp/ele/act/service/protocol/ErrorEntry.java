/*
 * A server error body parsed by Jackson that is also a RuntimeException. ClientApiManager's error
 * handler can therefore pass it to callers as the failure itself.
 */
package com.nd.sdp.ele.act.service.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 服务端错误：{"code": "...", "message": "..."}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry extends RuntimeException {

    @JsonProperty("code")
    private String code;

    @JsonProperty("message")
    private String message;

    public String getCode() {
        return code;
    }

    /**
     * Returns the parsed message field, not the message of the exception itself.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
