package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * Item logs: posting to its url (with ${name} filled from the path arguments) gives an item.
 */
public class ItemLogDao extends RestDao<ItemLog> {

    private String mUrl;

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String getResourceUri() {
        return mUrl;
    }

    public void post(Object body, Map<String, Object> pathArgs) throws DaoException {
        post(getResourceUri(), body, pathArgs, String.class);
    }
}
