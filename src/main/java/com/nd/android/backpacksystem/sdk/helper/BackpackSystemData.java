/*
 * Holds in memory, for all screens, the user's items, received logs, item types and business
 * names, as an enum singleton. The lists are copy-on-write and the maps concurrent, so background
 * loaders can write while the UI reads. List getters return copies, but the Item objects inside
 * are shared, so a count change made here also shows in lists already handed out.
 */
package com.nd.android.backpacksystem.sdk.helper;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The backpack data the screens show: my items, the item logs received, and the item types and
 * system business names that they refer to.
 */
public enum BackpackSystemData {
    INSTANCE;

    private final List<Item> mItems = new CopyOnWriteArrayList<>();
    private final List<ItemLog> mItemLogs = new CopyOnWriteArrayList<>();
    private final Map<Integer, ItemType> mItemTypes = new ConcurrentHashMap<>();
    private final Map<String, String> mBusinessNames = new ConcurrentHashMap<>();

    public Item getItem(int itemId) {
        for (Item item : mItems) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    public List<Item> getMyItemList() {
        return new ArrayList<>(mItems);
    }

    public int getMyItemSize() {
        return mItems.size();
    }

    public void replaceItem(List<Item> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void appendItems(List<Item> items) {
        // Unlike replaceItem, this takes no null list, since addAll throws on null.
        mItems.addAll(items);
    }

    public void appendItem(Item item) {
        mItems.add(item);
    }

    /** Sets an item's count; an item with none left leaves the bag. */
    public void updateItemCount(int itemId, int amount) {
        // Unknown ids are ignored; a count of 0 or less is set and then the item is removed.
        Item item = getItem(itemId);
        if (item != null) {
            item.setAmount(amount);
            if (amount <= 0) {
                mItems.remove(item);
            }
        }
    }

    public void reduceItemAmount(int itemId, int count) {
        Item item = getItem(itemId);
        if (item != null) {
            // Works through updateItemCount, so overspending removes the item: with 3 owned and 5
            // used the count is -2 and the item leaves.
            updateItemCount(itemId, item.getAmount() - count);
        }
    }

    public List<ItemLog> getItemLogList() {
        return new ArrayList<>(mItemLogs);
    }

    public int getReceiveItemSize() {
        return mItemLogs.size();
    }

    public void replaceItemLogs(List<ItemLog> logs) {
        mItemLogs.clear();
        if (logs != null) {
            mItemLogs.addAll(logs);
        }
    }

    public void appendItemLogs(List<ItemLog> logs) {
        mItemLogs.addAll(logs);
    }

    public ItemType getItemType(int itemTypeId) {
        // Keyed by type id; returns null while the type has not been prepared.
        return mItemTypes.get(itemTypeId);
    }

    public void putItemType(ItemType itemType) {
        mItemTypes.put(itemType.getItemTypeId(), itemType);
    }

    public void clearItemTypes() {
        mItemTypes.clear();
    }

    public String getBusinessName(String businessId) {
        return mBusinessNames.get(businessId);
    }

    public void putBusinessName(String businessId, String name) {
        // The concurrent map takes no null id or name; prepareSysBusinessData only passes non-null
        // ones.
        mBusinessNames.put(businessId, name);
    }

    /** Forgets the items and logs; the item types stay cached. */
    public void clearData() {
        // Business names are kept as well, so a later load needs fewer server lookups.
        mItems.clear();
        mItemLogs.clear();
    }
}
