// Stand-in for the ND recommend SDK com.nd.sdp.android.recom.sdk (not served): an answer of the recommend
// service, {"code", "message", "data"}; code 0 is success.
package com.nd.sdp.android.recom.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntry<T> {

    @JsonProperty("code")
    private int code;

    @JsonProperty("message")
    private String message;

    @JsonProperty("data")
    private T data;

    /** The data, or an exception with the service's message when the code is not 0. */
    public T getDataThrowExceptionIfError() {
        if (code != 0) {
            throw new IllegalStateException(message);
        }
        return data;
    }
}
