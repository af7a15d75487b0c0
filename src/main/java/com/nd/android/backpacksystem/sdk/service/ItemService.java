/*
 * Fetches the signed-in user's items and single item types from the backpack server through
 * BackpackDao, filling the path templates from a parameter map and turning the JSON replies into
 * beans. Nothing is cached here; each call goes to the server.
 */
package com.nd.android.backpacksystem.sdk.service;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.dao.BackpackDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's items and the item types.
 */
public class ItemService {

    /**
     * A page of my items of a group (0: all), expired or valid ones.
     */
    public List<Item> getItemList(int group, boolean expired, int offset, int size) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("group", group);
        params.put("expired", expired);
        params.put("offset", offset);
        params.put("limit", size);
        // The map keys match the ${...} placeholders of the path, which is why size is put under
        // limit.
        JSONArray array = new BackpackDao().get("/c/items?group=${group}&expired=${expired}&offset=${offset}&limit=${limit}", params)
                .optJSONArray("items");
        List<Item> items = new ArrayList<>();
        // A reply without an items array yields an empty list rather than null.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(Item.fromJson(array.optJSONObject(i)));
        }
        return items;
    }

    public ItemType getItemType(int itemTypeId) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("item_type_id", itemTypeId);
        JSONObject json = new BackpackDao().get("/c/item_types/${item_type_id}", params);
        // The whole reply object is parsed as the item type, unlike the list call, which reads
        // only its items field.
        return ItemType.fromJson(json);
    }
}
