/*
 * Jackson bean for a server error body. Extra fields are ignored, and a code or message absent
 * from the JSON stays null.
 */
package com.nd.hy.ele.android.search.request.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 服务端错误：{"code": "...", "message": "..."}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry {

    @JsonProperty("code")
    private String code;

    @JsonProperty("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
