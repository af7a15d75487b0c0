// Stand-in for the lottery server (lottery_url of the lottery component), in memory on 127.0.0.1: a draw takes a lottery ticket from the user's bag on the backpack stand-in and puts the prize in it.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * POST /lottery/c/draws?item_id= answers {"prize"}, the prizes taken in turn; GET
 * /lottery/c/records/mine and /recent answer {"items"}, newest first.
 */
public final class LotteryHost extends SignedJsonHost {

    private final BackpackHost mBackpack;
    /** {item_type_id, title, amount} */
    private final List<JSONObject> mPrizes = new ArrayList<>();
    /** {uid, nick_name, title, amount}, newest last */
    private final List<JSONObject> mRecords = new ArrayList<>();
    private int mNext;

    public LotteryHost(int port, BackpackHost backpack) throws IOException {
        super(port, "LOTTERY");
        mBackpack = backpack;
    }

    public synchronized void addPrize(int itemTypeId, String title, int amount) throws Exception {
        mPrizes.add(new JSONObject().put("item_type_id", itemTypeId).put("title", title).put("amount", amount));
    }

    @Override
    protected Object answer(Request r) throws Exception {
        long uid = r.uid;
        String path = r.path;
        if ("POST".equals(r.method) && path.endsWith("/c/draws")) {
            int itemId = Integer.parseInt(r.query.get("item_id"));
            JSONObject ticket = null;
            for (JSONObject item : mBackpack.bag(uid)) {
                if (item.getInt("item_id") == itemId && item.getInt("amount") > 0) {
                    ticket = item;
                }
            }
            if (ticket == null || mPrizes.isEmpty()) {
                throw new Failure(400, "LOTTERY/NO_TICKET");
            }
            ticket.put("amount", ticket.getInt("amount") - 1);
            JSONObject prize = mPrizes.get(mNext++ % mPrizes.size());
            mBackpack.addItems(uid, prize.getInt("item_type_id"), prize.getInt("amount"), false, null);
            mRecords.add(new JSONObject(prize.toString()).put("uid", uid).put("nick_name", String.valueOf(uid)));
            return new JSONObject().put("prize", prize).toString();
        }
        boolean mine = path.endsWith("/c/records/mine");
        if (mine || path.endsWith("/c/records/recent")) {
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject record : mRecords) {
                if (!mine || record.getLong("uid") == uid) {
                    records.add(record);
                }
            }
            Collections.reverse(records);
            return new JSONObject().put("items", new JSONArray(records)).toString();
        }
        throw new Failure(404, "LOTTERY/NOT_FOUND");
    }
}
