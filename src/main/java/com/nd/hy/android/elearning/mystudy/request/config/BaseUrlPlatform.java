/*
 * Supplies the gateway and service base URLs, and whether mock mode is on.
 */
package com.nd.hy.android.elearning.mystudy.request.config;

/**
 * 服务地址平台：网关与服务两个地址
 */
public interface BaseUrlPlatform {

    String getBaseUrl();

    String getBaseServiceUrl();

    boolean isMock();
}
