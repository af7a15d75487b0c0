/*
 * Request body for UpdateEnrollFormsStore. It has no getter, so Jackson writes the annotated field
 * as settings.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * 提交报名表的请求体
 */
public class UserEnrollFormParam {

    @JsonProperty("settings")
    private Map<String, Object> settings;

    public void setSettings(Map<String, Object> settings) {
        this.settings = settings;
    }
}
