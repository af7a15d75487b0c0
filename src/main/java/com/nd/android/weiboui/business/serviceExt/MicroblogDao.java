/*
 * Sends POST requests to the microblog server's base address from the app environment, with the
 * organisation ids as request parameters, and parses each reply body as a JSON object.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the microblog server, microblog_url of app/config.json; ${org} and ${vorg} in a path are
 * the virtual organisation.
 */
class MicroblogDao extends RestDao<Object> {

    @Override
    public String getResourceUri() {
        return AppFactory.instance().getEnvironment("microblog_url");
    }

    JSONObject post(String path, Object body, long orgId, long vorgId) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("org", orgId);
        params.put("vorg", vorgId);
        try {
            // The base address is read again on each call. A reply that isn't a JSON object
            // becomes a DaoException with code 0, so callers catch only one exception type.
            return new JSONObject(post(getResourceUri() + path, body, params, String.class));
        } catch (JSONException e) {
            throw new DaoException(0, e.toString());
        }
    }
}
