// Stand-in for the microblog server (microblog_url in app/config.json), in memory on 127.0.0.1: posts, forwards, comments, collections, votes, who refuses @-mentions, and each user's follow groups; uploads go to the content-service stand-in.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Paths under /microblog/c/, for the user the Authorization header names: upload_sessions,
 * microblogs, reposts?author=&amp;comment=, microblogs/{id}/comments, microblogs/{id}/favorite, votes,
 * privacy/mention_refusing, groups, groups/{id}, groups/{id}/members, followings. A post to the
 * scope type "closed" is refused. Errors answer {"code":"MBLOG/...","message"}.
 */
public final class MicroblogHost extends SignedJsonHost {

    private final ContentHost mContent;
    private final Map<String, JSONObject> mPosts = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> mComments = new LinkedHashMap<>();
    private final Map<String, Set<Long>> mFavorites = new LinkedHashMap<>();
    private final Map<String, String> mVotes = new LinkedHashMap<>();
    private final Set<Long> mMentionRefusing = new HashSet<>();
    /** group id -> {id, owner, name, members} */
    private final Map<String, JSONObject> mGroups = new LinkedHashMap<>();
    private final List<JSONObject> mFollowings = new ArrayList<>();
    private int mNextId = 1;

    public MicroblogHost(int port, ContentHost content) throws IOException {
        super(port, "MBLOG");
        mContent = content;
    }

    public synchronized void refuseMentions(long uid) {
        mMentionRefusing.add(uid);
    }

    public synchronized void addFollowing(long uid, String nickName) throws Exception {
        mFollowings.add(new JSONObject().put("uid", uid).put("nick_name", nickName));
    }

    /** A post by someone, as if made elsewhere; returns its id. */
    public synchronized String addPost(long uid, String content, int publishType) throws Exception {
        String id = String.valueOf(mNextId++);
        mPosts.put(id, new JSONObject().put("id", id).put("uid", uid).put("content", content).put("publish_type", publishType)
                .put("retweet_num", 0).put("favorite", false).put("favorite_num", 0));
        return id;
    }

    /** A group of a user; returns its id. */
    public synchronized String addGroup(long owner, String name) throws Exception {
        String id = String.valueOf(mNextId++);
        mGroups.put(id, new JSONObject().put("id", id).put("owner", owner).put("name", name).put("members", new JSONArray()));
        return id;
    }

    public synchronized List<JSONObject> posts() {
        return new ArrayList<>(mPosts.values());
    }

    public synchronized List<JSONObject> comments(String postId) {
        return mComments.containsKey(postId) ? mComments.get(postId) : new ArrayList<JSONObject>();
    }

    public synchronized String vote(String id) {
        return mVotes.get(id);
    }

    public synchronized JSONObject group(String id) {
        return mGroups.get(id);
    }

    @Override
    protected Object answer(Request r) throws Exception {
        long me = r.uid;
        String method = r.method;
        String body = r.body;
        String[] p = r.path.replaceFirst("^/microblog/c/", "").split("/");
        Map<String, String> query = r.query;
        if ("upload_sessions".equals(p[0])) {
            return new JSONObject().put("path", "/microblog").put("session", mContent.openSession("/microblog"));
        } else if ("votes".equals(p[0])) {
            String id = String.valueOf(mNextId++);
            mVotes.put(id, new JSONObject(body).getString("vote"));
            return new JSONObject().put("id", id);
        } else if ("privacy".equals(p[0])) {
            JSONArray asked = new JSONArray(body);
            JSONArray refusing = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                if (mMentionRefusing.contains(asked.getLong(i))) {
                    refusing.put(asked.getLong(i));
                }
            }
            return new JSONObject().put("items", refusing);
        } else if ("microblogs".equals(p[0]) && p.length == 1) {
            JSONObject info = new JSONObject(body);
            if ("closed".equals(info.optString("scopeType"))) {
                throw new Failure(400, "MBLOG/SCOPE_CLOSED");
            }
            return newPost(me, info);
        } else if ("reposts".equals(p[0])) {
            JSONObject info = new JSONObject(body);
            JSONObject original = post(info.getString("id"));
            original.put("retweet_num", original.getInt("retweet_num") + 1);
            JSONObject post = newPost(me, info).put("retweet_of", original.getString("id"));
            if (Boolean.parseBoolean(query.get("comment"))) {
                comment(me, original.getString("id"), info.optString("content"));
            }
            return post;
        } else if ("microblogs".equals(p[0]) && "comments".equals(p[2])) {
            JSONObject request = new JSONObject(body);
            JSONObject comment = comment(me, post(p[1]).getString("id"), request.optString("content"));
            if (request.optBoolean("forward")) {
                newPost(me, new JSONObject().put("content", request.optString("content"))).put("retweet_of", p[1]);
            }
            return comment;
        } else if ("microblogs".equals(p[0]) && "favorite".equals(p[2])) {
            JSONObject post = post(p[1]);
            if (!mFavorites.containsKey(p[1])) {
                mFavorites.put(p[1], new HashSet<Long>());
            }
            if (new JSONObject(body).getBoolean("favorite")) {
                mFavorites.get(p[1]).add(me);
            } else {
                mFavorites.get(p[1]).remove(me);
            }
            post.put("favorite_num", mFavorites.get(p[1]).size());
            return new JSONObject().put("favorite_num", mFavorites.get(p[1]).size());
        } else if ("followings".equals(p[0])) {
            return new JSONObject().put("items", new JSONArray(mFollowings));
        } else if ("groups".equals(p[0])) {
            return groups(me, method, p, body);
        }
        throw new Failure(404, "MBLOG/NOT_FOUND");
    }

    private JSONObject post(String id) throws Failure {
        if (!mPosts.containsKey(id)) {
            throw new Failure(404, "MBLOG/NOT_FOUND");
        }
        return mPosts.get(id);
    }

    private JSONObject newPost(long me, JSONObject info) throws Exception {
        String id = String.valueOf(mNextId++);
        JSONObject post = new JSONObject(info.toString()).put("id", id).put("uid", me).put("retweet_num", 0)
                .put("publish_type", info.optInt("publishType")).put("scope_id", info.optString("scopeId"))
                .put("scope_type", info.optString("scopeType")).put("favorite", false).put("favorite_num", 0);
        mPosts.put(id, post);
        return post;
    }

    private JSONObject comment(long me, String postId, String content) throws Exception {
        JSONObject comment = new JSONObject().put("id", String.valueOf(mNextId++)).put("uid", me).put("content", content);
        if (!mComments.containsKey(postId)) {
            mComments.put(postId, new ArrayList<JSONObject>());
        }
        mComments.get(postId).add(comment);
        return comment;
    }

    private Object groups(long me, String method, String[] p, String body) throws Exception {
        if (p.length == 1) {
            addGroup(me, new JSONObject(body).getString("name"));
            JSONArray mine = new JSONArray();
            for (JSONObject group : mGroups.values()) {
                if (group.getLong("owner") == me) {
                    mine.put(group);
                }
            }
            return new JSONObject().put("items", mine);
        }
        JSONObject group = mGroups.get(p[1]);
        if (group == null || group.getLong("owner") != me) {
            throw new Failure(404, "MBLOG/GROUP_NOT_FOUND");
        }
        if ("DELETE".equals(method)) {
            mGroups.remove(p[1]);
        } else if ("PUT".equals(method)) {
            group.put("name", new JSONObject(body).getString("name"));
        } else {
            JSONArray uids = new JSONObject(body).getJSONArray("uids");
            for (int i = 0; i < uids.length(); i++) {
                group.getJSONArray("members").put(uids.getLong(i));
            }
        }
        return new JSONObject();
    }
}
