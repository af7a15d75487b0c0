/*
 * Holds the service host shared by the REST DAOs: each subclass picks a configuration key,
 * setServiceConfig stores that key's value, and getResourceUri prefixes request paths with it.
 */
package com.nd.sdp.appraise.dao.base;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.frame.dao.RestDao;

public abstract class BaseDao<T> extends RestDao<T> {
    protected String mServerHost = "";

    /**
     * 设置服务地址
     */
    public void setServiceConfig(IConfigBean configBean,String serviceKey){
        // A null bean or empty key leaves the host unchanged; a missing property stores null,
        // which getResourceUri later replaces with its fallback.
        if (configBean != null && !TextUtils.isEmpty(serviceKey)) {
            mServerHost = configBean.getProperty(serviceKey, null);
        }
    }

    @Override
    protected String getResourceUri() {
        if(TextUtils.isEmpty(mServerHost)){
            mServerHost = "Http://service.config.error";
        }
        return mServerHost;
    }


    protected abstract void setServiceHostConfig(IConfigBean configBean);


}
