/*
 * Holds one process-wide base server address for the disk service. setEnv picks a fixed address
 * for each environment type, and loadConfig can then replace it with a configured value. A
 * configured address only wins if loadConfig runs after setEnv.
 */
package com.nd.android.sdp.netdisk.sdk;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public enum EnvConfig {
    INSTANCE;

    /**
     * Null until setEnv or loadConfig assigns it.
     */
    private String serverUrl;

    public void setEnv(ProtocolConstant.ENV_TYPE envType) {
        switch (envType) {
            case DEV:
                serverUrl = "http://dev.netdisk.example/v0.1";
                break;
            case TEST:
                serverUrl = "http://test.netdisk.example/v0.1";
                break;
            case PRESSUER_TEST:
                serverUrl = "http://qa.netdisk.example/v0.1";
                break;
            case PRE_FORMAL:
                serverUrl = "http://beta.netdisk.example/v0.1";
                break;
            case FORMAL:
                serverUrl = "http://prod.netdisk.example/v0.1";
                break;
            case AWS:
                serverUrl = "http://aws.netdisk.example/v0.1";
                break;

            // Unknown environment types give an empty address rather than null.
            default:
                serverUrl = "";
                break;
        }
    }

    public void loadConfig(IConfigBean configInfo) {
        // A missing or empty NETDISK_ENVKEY property leaves the address from setEnv untouched.
        String url = configInfo.getProperty("NETDISK_ENVKEY", null);
        if(!TextUtils.isEmpty(url)) {
            serverUrl = url;
        }
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
