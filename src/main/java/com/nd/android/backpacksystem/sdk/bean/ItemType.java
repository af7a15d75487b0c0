/*
 * Describes an item type as read from the server's JSON, and writes it back under the same keys so
 * that a stored copy reads back as the same type.
 */
package com.nd.android.backpacksystem.sdk.bean;

import org.json.JSONObject;

/**
 * What an item is: its title, icon, group (BpContants.ITEM_GROUP), the default message sent with
 * it, and whether its use button shows.
 */
public class ItemType {

    private int itemTypeId;
    private int group;
    private String title;
    private String description;
    private String iconPath;
    private String sendMsg;
    private int useButtonShowFlag;

    public static ItemType fromJson(JSONObject json) {
        ItemType type = new ItemType();
        type.itemTypeId = json.optInt("item_type_id");
        type.group = json.optInt("group");
        type.title = json.optString("title");
        type.description = json.optString("description");
        type.iconPath = json.optString("icon_path");
        type.sendMsg = json.optString("send_msg");
        // A missing flag defaults to 1, while other missing numbers become 0 and missing strings
        // become empty.
        type.useButtonShowFlag = json.optInt("use_button_show_flag", 1);
        return type;
    }

    public JSONObject toJson() {
        try {
            // A null string field is dropped by put rather than stored, and fromJson later reads
            // that missing key as an empty string.
            return new JSONObject().put("item_type_id", itemTypeId).put("group", group).put("title", title)
                    .put("description", description).put("icon_path", iconPath).put("send_msg", sendMsg)
                    .put("use_button_show_flag", useButtonShowFlag);
        } catch (org.json.JSONException e) {
            // put declares JSONException for bad keys or numbers; with these fixed keys and int or
            // String values, it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public int getGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public int getUseButtonShowFlag() {
        return useButtonShowFlag;
    }
}
