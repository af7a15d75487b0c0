package com.nd.android.u.tast.lottery.dao;

import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lottery server: a draw with a lottery ticket of my bag, and the records of the prizes drawn.
 */
public class LotteryDao extends RestDao<Object> {

    @Override
    public String getResourceUri() {
        return LotterySdkConfig.getEnvironmentUrl();
    }

    /**
     * Draws with one ticket (an item of my bag).
     *
     * @return the prize: {item_type_id, title, amount}
     */
    public JSONObject draw(int ticketItemId) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", ticketItemId);
        return json(post(getResourceUri() + "/c/draws?item_id=${item_id}", null, params, String.class)).optJSONObject("prize");
    }

    /**
     * @param mine my records, or else the recent records of everyone
     * @return records {uid, title, amount}, newest first
     */
    public List<JSONObject> getRecords(boolean mine) throws DaoException {
        JSONArray array = json(get(getResourceUri() + (mine ? "/c/records/mine" : "/c/records/recent"), null, String.class))
                .optJSONArray("items");
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            records.add(array.optJSONObject(i));
        }
        return records;
    }

    private static JSONObject json(String answer) throws DaoException {
        try {
            return new JSONObject(answer);
        } catch (JSONException e) {
            throw new DaoException(0, e.toString());
        }
    }
}
