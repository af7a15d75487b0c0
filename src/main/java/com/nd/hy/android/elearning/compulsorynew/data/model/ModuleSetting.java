package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A setting of a compulsory-study module for the user (table ModuleSetting).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleSetting {

    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
