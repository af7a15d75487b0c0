/*
 * Jackson model for the answers a user submitted, keyed by form item code. UpdateEnrollFormsStore
 * returns it, and UserEnroll nests it.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户填写的报名表：编码 -> 值
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserEnrollForm implements Serializable {

    @JsonProperty("settings")
    private Map<String, Object> settings;

    public Map<String, Object> getSettings() {
        return settings;
    }
}
