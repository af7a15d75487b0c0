/*
 * Hands out one shared instance whose API address is read from EnvConfig on every call, so it
 * follows the current environment.
 */
package com.nd.android.sdp.netdisk.sdk.common.config;

import com.nd.android.sdp.netdisk.sdk.EnvConfig;

/**
 * 网盘服务的地址（由EnvConfig按环境或组件配置决定）
 */
public final class NetDiskConfig {

    private static final NetDiskConfig INSTANCE = new NetDiskConfig();

    private NetDiskConfig() {
    }

    public static NetDiskConfig getInstance() {
        return INSTANCE;
    }

    public String getApiUrl() {
        return EnvConfig.INSTANCE.getServerUrl();
    }
}
