/*
 * Calls the microblog server's group and followings endpoints under the URL configured as
 * microblog_url: creating, renaming and deleting a group, adding members, and listing the users
 * followed. The four group calls go through send, which joins getResourceUri with a path, picks
 * the HTTP verb by name and parses the reply as a JSON object. Only create reads that reply,
 * turning its items array into MicroblogGroupInfo objects. getFollowings makes its own GET.
 */
package com.nd.android.weiboplugin.star.bussiness;

import com.nd.android.weibo.bean.relation.MicroblogGroupInfo;
import com.nd.smartcan.appfactory.AppFactory;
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
 * My follow groups on the microblog server (microblog_url of app/config.json).
 */
public class GroupDao extends RestDao<Object> {

    @Override
    public String getResourceUri() {
        // Read from the app environment on every call, so each request uses the current configured
        // value.
        return AppFactory.instance().getEnvironment("microblog_url");
    }

    /**
     * Shared by every write call; JSON errors surface as DaoException so callers handle a single
     * exception type.
     */
    private JSONObject send(String method, String path, Map<String, Object> body) throws DaoException {
        try {
            String url = getResourceUri() + path;
            // Any method other than "POST" or "PUT" is sent as DELETE, and the body is ignored for
            // it.
            String answer = "POST".equals(method) ? post(url, body, null, String.class)
                    : "PUT".equals(method) ? put(url, body, null, String.class) : delete(url, null, String.class);
            // A null reply is parsed as "{}", so callers' optJSONArray gets null instead of a
            // parse error.
            return new JSONObject(answer == null ? "{}" : answer);
        } catch (JSONException e) {
            // Code 0 marks a reply that was not valid JSON, as distinct from server error codes.
            throw new DaoException(0, e.toString());
        }
    }

    /** Creates a group; returns all my groups. */
    public List<MicroblogGroupInfo> create(String name) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        JSONArray array = send("POST", "/c/groups", body).optJSONArray("items");
        List<MicroblogGroupInfo> groups = new ArrayList<>();
        // A missing items array gives an empty list, not an error.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            MicroblogGroupInfo group = new MicroblogGroupInfo();
            group.setGroupId(json.optString("id"));
            group.setGroupName(json.optString("name"));
            JSONArray members = json.optJSONArray("members");
            for (int j = 0; members != null && j < members.length(); j++) {
                // optLong yields 0 for a member entry that is not a number.
                group.getMembers().add(members.optLong(j));
            }
            groups.add(group);
        }
        return groups;
    }

    public void rename(String groupId, String name) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        send("PUT", "/c/groups/" + groupId, body);
    }

    public void delete(String groupId) throws DaoException {
        send("DELETE", "/c/groups/" + groupId, null);
    }

    public void addMembers(String groupId, List<Long> uids) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("uids", uids);
        send("POST", "/c/groups/" + groupId + "/members", body);
    }

    /** The users I follow: {uid, nick_name}. */
    public List<JSONObject> getFollowings() throws DaoException {
        try {
            // Unlike send, a null reply here reaches the JSONObject constructor unchanged.
            JSONArray array = new JSONObject(get(getResourceUri() + "/c/followings", null, String.class)).optJSONArray("items");
            List<JSONObject> users = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                users.add(array.optJSONObject(i));
            }
            return users;
        } catch (JSONException e) {
            throw new DaoException(0, e.toString());
        }
    }
}
