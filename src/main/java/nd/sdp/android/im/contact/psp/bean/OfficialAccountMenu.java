/*
 * Parses a public account's menu from a JSON array into a tree of items, where each item can hold
 * its own list of sub-items. A caller decides what a tap does from the item's type, key and url.
 */
package nd.sdp.android.im.contact.psp.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号菜单项: {name, type, key, url, sub_button}; type "click" 向公众号发出事件 key, "view" 打开 url,
 * 有子菜单的项点开子菜单
 */
public class OfficialAccountMenu {
    /**
     * The type of an item that sends its key as an event; TYPE_VIEW marks an item that opens its
     * url.
     */
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_VIEW = "view";

    private String name;
    private String type;
    private String key;
    private String url;
    /**
     * Starts empty, so an item built without fromJson still returns a list rather than null.
     */
    private List<OfficialAccountMenu> sub_button = new ArrayList<>();

    /**
     * Returns an empty list for a null or empty array. Keys that are missing come back as ""
     * because optString is used. Example: [{"name":"A","type":"click","key":"k1"}] gives one item
     * with url "" and no sub-items.
     */
    public static List<OfficialAccountMenu> fromJson(JSONArray items) {
        List<OfficialAccountMenu> menus = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            OfficialAccountMenu menu = new OfficialAccountMenu();
            menu.name = item.optString("name");
            menu.type = item.optString("type");
            menu.key = item.optString("key");
            menu.url = item.optString("url");
            // Recurses on the item's sub_button array. When that key is absent, optJSONArray
            // yields null and the call returns an empty list.
            menu.sub_button = fromJson(item.optJSONArray("sub_button"));
            menus.add(menu);
        }
        return menus;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public List<OfficialAccountMenu> getSub_button() {
        return sub_button;
    }
}
