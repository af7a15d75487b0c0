// Stand-in for the backpack server with its flower paths (the flower component's calls), in memory on 127.0.0.1: flowers are items of the bag; a user receives at most the day's limit from each sender; the flower task lists the colleagues.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Besides BackpackHost's paths: GET c/flowers/{type}/valid_count?uid=, POST
 * c/flowers/{type}/actions/send {uid, amount, custom_data}, GET c/flowers/task_users.
 */
public class FlowerHost extends BackpackHost {

    private static final Pattern FLOWERS = Pattern.compile(".*/c/flowers/(\\d+)/(valid_count|actions/send)$");

    private int mDayReceiveLimit;
    private final Set<Long> mBirthdays = new HashSet<>();
    /** {uid, nick_name, node_name} */
    private final List<JSONObject> mUsers = new ArrayList<>();
    /** "from/to" -> flowers sent today */
    private final Map<String, Integer> mSentToday = new HashMap<>();

    public FlowerHost(int port, ContentHost content) throws IOException {
        super(port, content);
    }

    /** How many flowers a user may receive from one sender a day; 0 for no limit. */
    public synchronized void setDayReceiveLimit(int limit) {
        mDayReceiveLimit = limit;
    }

    public synchronized void addBirthday(long uid) {
        mBirthdays.add(uid);
    }

    public synchronized void addUser(long uid, String nickName, String department) throws JSONException {
        mUsers.add(new JSONObject().put("uid", uid).put("nick_name", nickName).put("node_name", department));
    }

    @Override
    protected Object answer(Request r) throws Exception {
        Matcher flowers = FLOWERS.matcher(r.path);
        if (!flowers.matches() && !r.path.endsWith("/c/flowers/task_users")) {
            return super.answer(r);
        }
        long me = r.uid;
        if (!flowers.matches()) {
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject user : mUsers) {
                if (user.getLong("uid") != me) {
                    users.add(user);
                }
            }
            return new JSONObject().put("items", new JSONArray(users));
        }
        int type = Integer.parseInt(flowers.group(1));
        int owned = 0;
        JSONObject item = null;
        for (JSONObject i : bag(me)) {
            if (i.getInt("item_type_id") == type && !i.optBoolean("expired")) {
                item = i;
                owned = i.getInt("amount");
            }
        }
        if ("valid_count".equals(flowers.group(2))) {
            long to = Long.parseLong(r.query.get("uid"));
            int sent = sent(me, to);
            int valid = mDayReceiveLimit > 0 ? Math.max(0, Math.min(owned, mDayReceiveLimit - sent)) : owned;
            return new JSONObject().put("flower_count", owned).put("day_receive_limit", mDayReceiveLimit)
                    .put("valid_count", valid).put("sended_count", sent).put("birth", mBirthdays.contains(to));
        }
        JSONObject request = new JSONObject(r.body);
        long to = request.getLong("uid");
        int amount = request.getInt("amount");
        if (item == null || amount <= 0 || amount > owned) {
            throw new Failure(400, "BACKPACK/ITEM_NOT_ENOUGH");
        }
        if (mDayReceiveLimit > 0 && sent(me, to) + amount > mDayReceiveLimit) {
            throw new Failure(400, "FLOWER/RECEIVE_LIMIT");
        }
        item.put("amount", owned - amount);
        addItems(to, type, amount, false, null);
        mSentToday.put(me + "/" + to, sent(me, to) + amount);
        logs(to).add(new JSONObject().put("item_type_id", type).put("amount", amount).put("source_uid", me)
                .put("text_message", request.optString("custom_data")));
        return new JSONObject().put("status", 0).put("birth", mBirthdays.contains(to));
    }

    private int sent(long from, long to) {
        Integer sent = mSentToday.get(from + "/" + to);
        return sent == null ? 0 : sent;
    }
}
