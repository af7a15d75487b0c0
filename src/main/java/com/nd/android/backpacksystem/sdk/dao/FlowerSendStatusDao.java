/*
 * Wraps two flower endpoints of the backpack server. It fills the path placeholders from a params
 * map and builds a fresh BackpackDao for each call.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Flowers on the backpack server: how many I may send a user, and sending them.
 */
public class FlowerSendStatusDao {

    public FlowerValidCountInfo getValidCount(int itemType, long uid) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("item_type", itemType);
        params.put("uid", uid);
        // Fields missing from the answer come out as 0 or false through fromJson.
        return FlowerValidCountInfo.fromJson(new BackpackDao().get("/c/flowers/${item_type}/valid_count?uid=${uid}", params));
    }

    /**
     * @return the server's answer: {status, birth}
     */
    public JSONObject send(int itemType, long uid, int amount, String customData) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("item_type", itemType);
        // The uid, amount and custom data go in the request body; only the item type goes in the
        // path.
        Map<String, Object> body = new HashMap<>();
        body.put("uid", uid);
        body.put("amount", amount);
        body.put("custom_data", customData);
        return new BackpackDao().post("/c/flowers/${item_type}/actions/send", body, params);
    }
}
