/*
 * Process-wide settings for the component: the server host and the jump data used by the test
 * screen. init sets up the API client and then resolves the host for a component id, and
 * getHostUrl returns null until that has run.
 */
package com.nd.sdp.ele.act.config;

import android.text.TextUtils;

import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.sdp.ele.act.constant.BundleKeys;
import com.nd.sdp.ele.act.service.init.ClientApiManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public class EleActConfig {

    /**
     * Instance
     */
    private static EleActConfig sInstance = null;

    /**
     * Host url
     */
    private String hostUrl;

    private String jumpData;

    public static EleActConfig getInstance() {
        if (null == sInstance) {
            synchronized (EleActConfig.class) {
                if (null == sInstance) {
                    sInstance = new EleActConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置平台相关的内容（推荐的hosturl）
     *
     * @param componentId componentId
     */
    public void setPlatform(String componentId) {
        //get from ElearningConfig
        hostUrl = EleConfigPropertyUtils.getServerHost(componentId, BundleKeys.CHANNEL_NAME, BundleKeys.HOST);
        // The host is looked up first in the e-learning server config under channel erecommend and
        // key host. If that gives null or empty, the component's service property erecommend_host
        // is used, with a fixed gateway default when that property is absent.
        if (TextUtils.isEmpty(hostUrl)) {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            //fall back to the component's service config
            hostUrl = configManager.getServiceBean(componentId).getProperty(BundleKeys.ELE_ACT_HOST,
                    "http://gateway.example");
        }
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setJumpData(String jumpData) {
        this.jumpData = jumpData;
    }

    public String getJumpData() {
        return jumpData;
    }

    /**
     * Called from the component's onInit with its id.
     */
    public void init(String componentId) {
        //init api client
        ClientApiManager.init();
        //init host url
        setPlatform(componentId);
    }
}
