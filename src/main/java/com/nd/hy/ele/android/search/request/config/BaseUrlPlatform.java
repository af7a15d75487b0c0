/*
 * Supplies a service base address and whether that platform is mock.
 */
package com.nd.hy.ele.android.search.request.config;

/**
 * 服务地址平台
 */
public interface BaseUrlPlatform {

    String getBaseUrl();

    boolean isMock();
}
