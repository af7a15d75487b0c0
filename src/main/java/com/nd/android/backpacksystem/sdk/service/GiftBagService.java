package com.nd.android.backpacksystem.sdk.service;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.dao.BackpackDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift bags: opening one takes it from the bag and puts its prizes in.
 */
public class GiftBagService {

    /**
     * Opens one gift bag of item itemId; extend is passed to the server as it is (may be null).
     *
     * @return the prizes
     */
    public List<Item> openGiftBag(int itemId, String extend) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", itemId);
        Map<String, Object> body = new HashMap<>();
        body.put("extend", extend);
        JSONArray array = new BackpackDao().post("/c/gift_bags/${item_id}/actions/open", body, params).optJSONArray("items");
        List<Item> prizes = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            prizes.add(Item.fromJson(array.optJSONObject(i)));
        }
        return prizes;
    }
}
