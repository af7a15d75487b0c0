/*
 * Jackson model that keeps the price as the string sent, with no numeric parsing.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 报名的支付策略：价格
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollStrategy {

    @JsonProperty("price")
    private String price;

    public String getPrice() {
        return price;
    }
}
