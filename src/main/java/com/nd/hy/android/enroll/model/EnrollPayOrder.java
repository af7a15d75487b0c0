/*
 * Jackson model for a payment order. EnrollBtnUtil reads payUrl and enables the pay button only
 * when that URL is non-empty.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 报名的支付订单：订单号与支付页面
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollPayOrder {

    @JsonProperty("order_id")
    private String orderId;

    @JsonProperty("pay_url")
    private String payUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
