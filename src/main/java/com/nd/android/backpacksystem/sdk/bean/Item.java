package com.nd.android.backpacksystem.sdk.bean;

import org.json.JSONObject;

/**
 * An item in the user's bag: its type and how many the user owns.
 */
public class Item {

    private int itemId;
    private int itemTypeId;
    private int amount;
    private String code;

    public static Item fromJson(JSONObject json) {
        Item item = new Item();
        item.itemId = json.optInt("item_id");
        item.itemTypeId = json.optInt("item_type_id");
        item.amount = json.optInt("amount");
        item.code = json.optString("code", null);
        return item;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** The coupon code of a gift voucher, null for other items. */
    public String getCode() {
        return code;
    }
}
