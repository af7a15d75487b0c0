/*
 * Sends GET and POST requests to the configured backpack server and parses each answer as a JSON
 * object. The address is read at each call, so a later setEnvironment takes effect on the next
 * request.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Calls to the backpack server at BackpackSdkConfig's address; answers are JSON objects.
 */
public class BackpackDao extends RestDao<Object> {

    @Override
    public String getResourceUri() {
        return BackpackSdkConfig.getEnvironmentUrl();
    }

    public JSONObject get(String path, Map<String, Object> params) throws DaoException {
        return json(get(getResourceUri() + path, params, String.class));
    }

    public JSONObject post(String path, Object body, Map<String, Object> params) throws DaoException {
        return json(post(getResourceUri() + path, body, params, String.class));
    }

    /**
     * A null answer becomes an empty object, so callers' opt lookups yield defaults; text that is
     * not JSON raises DaoException with code 0.
     */
    private static JSONObject json(String answer) throws DaoException {
        try {
            return answer == null ? new JSONObject() : new JSONObject(answer);
        } catch (JSONException e) {
            throw new DaoException(0, e.toString());
        }
    }
}
