/*
 * Fills the shared BackpackSystemData store with what pages of items or logs refer to. Item types
 * are looked up in memory first, then in the local database, and only then on the server, and a
 * server answer is saved to the database. Business names have no database tier and go straight to
 * the server. Both methods block on server calls, so they belong off the UI thread. A DaoException
 * ends the loop early but keeps whatever was already resolved.
 */
package com.nd.android.backpacksystem.sdk.helper;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.dao.BackpackDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes sure the item types and system business names that a page of items or logs refers to are
 * known, from the local cache or else from the server.
 */
public final class BackpackServiceHelper {

    private BackpackServiceHelper() {
    }

    /**
     * @param list items or item logs
     */
    public static void prepareItemTypeData(Context context, List<?> list) {
        if (list == null) {
            return;
        }
        DBHelper db = new DBHelper(context);
        try {
            for (Object o : list) {
                // Every element must be an Item or an ItemLog; anything else fails the cast.
                int typeId = o instanceof Item ? ((Item) o).getItemTypeId() : ((ItemLog) o).getItemTypeId();
                // A repeated type id resolves once: later copies find it in memory and skip.
                if (BackpackSystemData.INSTANCE.getItemType(typeId) != null) {
                    continue;
                }
                ItemType type = db.getItemType(typeId);
                if (type == null) {
                    type = BackpackManager.getInstance().getItemService().getItemType(typeId);
                    db.saveItemType(type);
                }
                BackpackSystemData.INSTANCE.putItemType(type);
            }
        } catch (DaoException e) {
            Logger.w("backpack", "item type: " + e.getMessage());
        } finally {
            // Closed in finally so the database is released whether the loop ends normally or on a
            // server error.
            db.close();
        }
    }

    public static void prepareSysBusinessData(Context context, List<ItemLog> logs) {
        if (logs == null) {
            return;
        }
        try {
            for (ItemLog log : logs) {
                String id = log.getBusinessId();
                if (id != null && BackpackSystemData.INSTANCE.getBusinessName(id) == null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("business_id", id);
                    // A missing name key gives an empty string, which is still stored, so that
                    // business is not asked for again.
                    String name = new BackpackDao().get("/c/businesses/${business_id}", params).optString("name");
                    BackpackSystemData.INSTANCE.putBusinessName(id, name);
                }
            }
        } catch (DaoException e) {
            Logger.w("backpack", "business: " + e.getMessage());
        }
    }
}
