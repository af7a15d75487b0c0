package com.nd.android.backpacksystem.sdk.service;

import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.dao.BackpackDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logs of the items given to the signed-in user.
 */
public class ItemLogService {

    /**
     * A page of the items added to my bag, newest first; type 0 for all.
     */
    public List<ItemLog> getMyItemAddLogList(int type, int offset, int size) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("offset", offset);
        params.put("limit", size);
        JSONArray array = new BackpackDao().get("/c/item_logs/add?type=${type}&offset=${offset}&limit=${limit}", params)
                .optJSONArray("items");
        List<ItemLog> logs = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            logs.add(ItemLog.fromJson(array.optJSONObject(i)));
        }
        return logs;
    }
}
