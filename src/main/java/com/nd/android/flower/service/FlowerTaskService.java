package com.nd.android.flower.service;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.dao.BackpackDao;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the flower task suggests sending flowers to.
 */
public final class FlowerTaskService {

    private static FlowerTaskService sInstance;

    private FlowerTaskService() {
    }

    public static synchronized FlowerTaskService getInstance() {
        if (sInstance == null) {
            sInstance = new FlowerTaskService();
        }
        return sInstance;
    }

    /**
     * The next users of my organisation to send flowers to; each becomes known to the user cache.
     *
     * @param includeSent also the users I sent flowers today
     * @param includeMe   also myself
     */
    public List<User> getUnitedUserList(Context context, boolean includeSent, boolean includeMe) throws DaoException {
        JSONArray array = new BackpackDao().get("/c/flowers/task_users?include_sent=" + includeSent + "&include_me=" + includeMe,
                null).optJSONArray("items");
        List<User> users = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            User user = new User(json.optLong("uid"), json.optString("nick_name"), json.optLong("org_id"));
            user.getOrgExInfo().put("node_name", json.optString("node_name"));
            User.cache(user);
            users.add(user);
        }
        return users;
    }

    /** Drops this instance; the next getInstance makes a new one. */
    public void destroy() {
        synchronized (FlowerTaskService.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
