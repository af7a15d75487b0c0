package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * Content-service folders of the backpack: the server opens one and gives a session to upload into
 * it.
 */
public class DentryDao extends RestDao<BPDentry> {

    @Override
    public String getResourceUri() {
        return BackpackSdkConfig.getEnvironmentUrl() + "/c/dentries";
    }

    public <R> R post(BPDentry dentry, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return post(getResourceUri(), dentry, params, clazz);
    }
}
