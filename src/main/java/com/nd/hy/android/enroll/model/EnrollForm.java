/*
 * Jackson model for a unit's enrollment form: its list of field settings, which is null if the key
 * is absent. Unknown keys are ignored.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 学习单元的报名表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollForm {

    @JsonProperty("settings")
    private List<EnrollFormItem> settings;

    public List<EnrollFormItem> getSettings() {
        return settings;
    }
}
