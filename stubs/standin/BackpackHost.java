// Stand-in for the backpack server (backpack_url of the backpack and lottery components), in memory on 127.0.0.1: each user's bag, the item types, gift bags, giving items and the logs of the items received.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths under /backpack, for the user that the Authorization header names (MAC id="uid"):
 * GET c/items, GET c/item_types/{id}, POST c/items/give/{item}/to/{uid}/{amount}, POST
 * c/gift_bags/{item}/actions/open, GET c/item_logs/add, GET c/businesses/{id}, POST c/dentries.
 * Errors answer {"code":"BACKPACK/...","message"}.
 */
public class BackpackHost extends SignedJsonHost {

    private final ContentHost mContent;
    private final Map<Integer, JSONObject> mTypes = new HashMap<>();
    /** uid -> items {item_id, item_type_id, amount, code, expired} */
    private final Map<Long, List<JSONObject>> mBags = new HashMap<>();
    /** uid -> logs, newest last */
    private final Map<Long, List<JSONObject>> mLogs = new HashMap<>();
    /** gift bag item type -> prizes {item_type_id, amount} */
    private final Map<Integer, JSONArray> mGiftBags = new HashMap<>();
    private final Map<String, String> mBusinesses = new HashMap<>();
    private int mNextId = 1;

    public BackpackHost(int port, ContentHost content) throws IOException {
        super(port, "BACKPACK");
        mContent = content;
    }

    /** An item type; group as BpContants.ITEM_GROUP. */
    public synchronized void addItemType(int typeId, int group, String title, String sendMsg) throws JSONException {
        mTypes.put(typeId, new JSONObject().put("item_type_id", typeId).put("group", group).put("title", title)
                .put("description", title).put("icon_path", "").put("send_msg", sendMsg).put("use_button_show_flag", 1));
    }

    public synchronized void setGiftBag(int typeId, JSONArray prizes) {
        mGiftBags.put(typeId, prizes);
    }

    public synchronized void addBusiness(String id, String name) {
        mBusinesses.put(id, name);
    }

    /** Puts items of a type in a user's bag; returns the item id. */
    public synchronized int addItems(long uid, int typeId, int amount, boolean expired, String code) throws JSONException {
        JSONObject item = find(uid, typeId, expired);
        if (item == null) {
            item = new JSONObject().put("item_id", mNextId++).put("item_type_id", typeId).put("amount", 0)
                    .put("expired", expired).put("code", code);
            bag(uid).add(item);
        }
        item.put("amount", item.getInt("amount") + amount);
        return item.getInt("item_id");
    }

    /** A log of items a system business gave a user. */
    public synchronized void addBusinessLog(long uid, String businessId, int typeId, int amount) throws JSONException {
        logs(uid).add(new JSONObject().put("log_id", mNextId++).put("item_type_id", typeId).put("amount", amount)
                .put("source_uid", 0).put("business_id", businessId));
    }

    public synchronized List<JSONObject> bag(long uid) {
        if (!mBags.containsKey(uid)) {
            mBags.put(uid, new ArrayList<JSONObject>());
        }
        return mBags.get(uid);
    }

    public synchronized List<JSONObject> logs(long uid) {
        if (!mLogs.containsKey(uid)) {
            mLogs.put(uid, new ArrayList<JSONObject>());
        }
        return mLogs.get(uid);
    }

    private JSONObject find(long uid, int typeId, boolean expired) {
        for (JSONObject item : bag(uid)) {
            if (item.optInt("item_type_id") == typeId && item.optBoolean("expired") == expired) {
                return item;
            }
        }
        return null;
    }

    private JSONObject item(long uid, int itemId) {
        for (JSONObject item : bag(uid)) {
            if (item.optInt("item_id") == itemId && !item.optBoolean("expired")) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected Object answer(Request r) throws Exception {
        String path = r.path;
        Map<String, String> query = r.query;
        String method = r.method;
        String body = r.body;
        long uid = r.uid;
        String[] p = path.replaceFirst("^/backpack/c/", "").split("/");
        if ("GET".equals(method) && path.endsWith("/c/items")) {
            return page(items(uid, Integer.parseInt(query.get("group")), Boolean.parseBoolean(query.get("expired"))), query);
        } else if ("GET".equals(method) && p.length == 2 && "item_types".equals(p[0])) {
            JSONObject type = mTypes.get(Integer.parseInt(p[1]));
            if (type == null) {
                throw new Failure(404, "BACKPACK/ITEM_TYPE_NOT_FOUND");
            }
            return type;
        } else if ("POST".equals(method) && p.length == 6 && "give".equals(p[1])) {
            return give(uid, Integer.parseInt(p[2]), Long.parseLong(p[4]), Integer.parseInt(p[5]), new JSONObject(body));
        } else if ("POST".equals(method) && p.length == 4 && "gift_bags".equals(p[0])) {
            return open(uid, Integer.parseInt(p[1]));
        } else if ("GET".equals(method) && path.endsWith("/c/item_logs/add")) {
            List<JSONObject> newestFirst = new ArrayList<>(logs(uid));
            java.util.Collections.reverse(newestFirst);
            return page(newestFirst, query);
        } else if ("GET".equals(method) && p.length == 2 && "businesses".equals(p[0]) && mBusinesses.containsKey(p[1])) {
            return new JSONObject().put("name", mBusinesses.get(p[1]));
        } else if ("POST".equals(method) && path.endsWith("/c/dentries")) {
            String folder = "/backpack" + new JSONObject(body).getString("path");
            return new JSONObject().put("path", folder).put("session", mContent.openSession(folder));
        }
        throw new Failure(404, "BACKPACK/NOT_FOUND");
    }

    private List<JSONObject> items(long uid, int group, boolean expired) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : bag(uid)) {
            JSONObject type = mTypes.get(item.optInt("item_type_id"));
            if (item.optBoolean("expired") == expired && item.optInt("amount") > 0
                    && (group == 0 || type != null && type.optInt("group") == group)) {
                items.add(item);
            }
        }
        return items;
    }

    static JSONObject page(List<JSONObject> all, Map<String, String> query) throws JSONException {
        int offset = Integer.parseInt(query.get("offset"));
        int limit = Integer.parseInt(query.get("limit"));
        return new JSONObject().put("items", new JSONArray(all.subList(Math.min(offset, all.size()),
                Math.min(offset + limit, all.size()))));
    }

    private JSONObject give(long uid, int itemId, long toUid, int amount, JSONObject request) throws JSONException, Failure {
        JSONObject item = item(uid, itemId);
        if (item == null || amount <= 0 || item.getInt("amount") < amount) {
            throw new Failure(400, "BACKPACK/ITEM_NOT_ENOUGH");
        }
        if (toUid <= 0 || toUid == uid) {
            throw new Failure(400, "BACKPACK/USER_NOT_FOUND");
        }
        item.put("amount", item.getInt("amount") - amount);
        addItems(toUid, item.getInt("item_type_id"), amount, false, item.optString("code", null));
        logs(toUid).add(new JSONObject().put("log_id", mNextId++).put("item_type_id", item.getInt("item_type_id"))
                .put("amount", amount).put("source_uid", uid).put("text_message", request.optString("textMessage"))
                .put("voice_message", request.optString("voiceMessage")).put("award", request.opt("award")));
        return new JSONObject();
    }

    private JSONObject open(long uid, int itemId) throws JSONException, Failure {
        JSONObject bag = item(uid, itemId);
        JSONArray prizes = bag == null ? null : mGiftBags.get(bag.getInt("item_type_id"));
        if (bag == null || bag.getInt("amount") <= 0 || prizes == null) {
            throw new Failure(400, "BACKPACK/GIFT_BAG_NOT_FOUND");
        }
        bag.put("amount", bag.getInt("amount") - 1);
        JSONArray won = new JSONArray();
        for (int i = 0; i < prizes.length(); i++) {
            JSONObject prize = prizes.getJSONObject(i);
            int id = addItems(uid, prize.getInt("item_type_id"), prize.getInt("amount"), false, null);
            won.put(new JSONObject().put("item_id", id).put("item_type_id", prize.getInt("item_type_id"))
                    .put("amount", prize.getInt("amount")));
        }
        return new JSONObject().put("items", won);
    }

}
