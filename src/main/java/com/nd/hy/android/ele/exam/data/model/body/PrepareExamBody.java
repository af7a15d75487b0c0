package com.nd.hy.android.ele.exam.data.model.body;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The body of a prepare request: the caller's custom data, handed back with the session.
 */
public class PrepareExamBody {

    private final String mCustomData;

    public PrepareExamBody(String customData) {
        mCustomData = customData;
    }

    @JsonProperty("custom_data")
    public String getCustomData() {
        return mCustomData;
    }
}
