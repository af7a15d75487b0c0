/*
 * Supplies the two base URLs EnrollDataModule builds its services on.
 */
package com.nd.hy.android.enroll.client;

/**
 * 报名服务的地址：接口与网关
 */
public interface EnrollPlatform {

    String getAPiUrl();

    String getGatewayUrl();
}
