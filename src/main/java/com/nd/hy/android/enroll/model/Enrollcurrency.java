/*
 * Jackson model carrying only the currency code string. Other JSON keys are ignored.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 支付币种
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Enrollcurrency {

    @JsonProperty("code")
    private String code;

    public String getCode() {
        return code;
    }
}
