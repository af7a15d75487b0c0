// Stand-in for the conference server (ConferenceHostURL) and the app-menu server (ConferenceAppMenuHostURL) the conference part calls, in memory on 127.0.0.1; the caller is the user that the Authorization header names (MAC id="uid").
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conference server, under /api: conferences (create, join and leave as a member, bind a media
 * conference, the caller's own list by name, shared files, documents queued for conversion), votes of a conference's members, call
 * records, call heartbeats, media records (calls placed to a user that the callee fetches when it
 * comes online), and the media number of each user and device (usernums). Menu server: GET
 * /v0.1/menus answers the menu items added with {@link #addMenu}, which grant the call and
 * conference rights.
 */
public final class ConferenceHost implements HttpHandler {

    private static final Pattern UID = Pattern.compile("MAC id=\"(\\d+)\"");
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private final HttpServer mServer;
    private final Map<String, JSONObject> mConferences = new LinkedHashMap<>();
    /** conference id -> member uid -> member */
    private final Map<String, Map<String, JSONObject>> mMembers = new HashMap<>();
    /** conference id -> votes */
    private final Map<String, List<JSONObject>> mVotes = new HashMap<>();
    private final Map<String, List<JSONObject>> mFiles = new HashMap<>();
    private final List<JSONObject> mTransfers = new ArrayList<>();
    private final List<JSONObject> mMediaRecords = new ArrayList<>();
    private final List<JSONObject> mCallRecords = new ArrayList<>();
    private final Map<String, JSONObject> mHeartbeats = new HashMap<>();
    private final Map<String, String> mUserNums = new HashMap<>();
    private final List<JSONObject> mMenus = new ArrayList<>();
    private int mSeq = 100000;

    public ConferenceHost(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Adds an item to the menu the menu server answers; its url names what it grants. */
    public synchronized void addMenu(String code, String name, String url) throws JSONException {
        mMenus.add(new JSONObject().put("code", code).put("name", name).put("url", url));
    }

    public synchronized JSONObject conference(String cid) {
        return mConferences.get(cid);
    }

    public synchronized List<String> members(String cid) {
        return mMembers.containsKey(cid) ? new ArrayList<>(mMembers.get(cid).keySet()) : new ArrayList<String>();
    }

    public synchronized List<JSONObject> votes(String cid) {
        return mVotes.containsKey(cid) ? new ArrayList<>(mVotes.get(cid)) : new ArrayList<JSONObject>();
    }

    public synchronized List<JSONObject> transfers() {
        return new ArrayList<>(mTransfers);
    }

    public synchronized List<JSONObject> mediaRecords() {
        return new ArrayList<>(mMediaRecords);
    }

    public synchronized List<JSONObject> callRecords() {
        return new ArrayList<>(mCallRecords);
    }

    public synchronized Map<String, JSONObject> heartbeats() {
        return new HashMap<>(mHeartbeats);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Matcher m = UID.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            String uid = m.find() ? m.group(1) : null;
            String body = read(exchange.getRequestBody());
            JSONObject in = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        query(exchange.getRequestURI().getRawQuery()), uid, in);
            }
        } catch (Status e) {
            status = e.code;
            answer = error(e.code, e.getMessage());
        } catch (JSONException e) {
            status = 400;
            answer = error(400, e.getMessage());
        }
        byte[] out = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    private Object answer(String method, String path, Map<String, String> query, String uid, JSONObject in)
            throws JSONException, Status {
        String[] p = path.substring(1).split("/");
        if (p.length == 2 && "v0.1".equals(p[0]) && "menus".equals(p[1]) && "GET".equals(method)) {
            return new JSONObject().put("items", new JSONArray(mMenus));
        }
        if (p.length < 2 || !"api".equals(p[0])) {
            throw new Status(404, "no such resource");
        }
        if (uid == null) {
            throw new Status(401, "not signed in");
        }
        String what = p[1];
        if ("usernums".equals(what) && p.length == 3 && "GET".equals(method)) {
            if (!mUserNums.containsKey(p[2])) {
                mUserNums.put(p[2], String.valueOf(20000000 + mUserNums.size() + 1));
            }
            return new JSONObject().put("user_id", p[2].substring(0, p[2].length() - 1)).put("user_num", mUserNums.get(p[2]));
        }
        if ("conferences".equals(what)) {
            return conferences(method, p, query, uid, in);
        }
        if ("votes".equals(what)) {
            return votes(method, p, query, uid, in);
        }
        if ("mediarecords".equals(what)) {
            return mediaRecords(method, p, uid, in);
        }
        if ("callrecords".equals(what) && p.length == 2 && "POST".equals(method)) {
            mCallRecords.add(in.put("record_time", now()));
            return in;
        }
        if ("heartbeats".equals(what)) {
            if (p.length == 2 && "POST".equals(method)) {
                String hid = String.valueOf(++mSeq);
                mHeartbeats.put(hid, in.put("hid", hid).put("from_user", uid).put("beat_time", now()));
                return new JSONObject().put("hid", hid);
            }
            JSONObject beat = p.length == 3 ? mHeartbeats.get(p[2]) : null;
            if (beat == null) {
                throw new Status(404, "no such heartbeat");
            }
            if ("PUT".equals(method)) {
                return beat.put("beat_time", now());
            }
            if ("DELETE".equals(method)) {
                return mHeartbeats.remove(p[2]);
            }
        }
        throw new Status(404, "no such resource");
    }

    private Object conferences(String method, String[] p, Map<String, String> query, String uid, JSONObject in)
            throws JSONException, Status {
        if (p.length == 2 && "POST".equals(method)) {
            if (in.optString("name").trim().isEmpty()) {
                throw new Status(400, "a conference needs a name");
            }
            String cid = String.valueOf(++mSeq);
            JSONObject conference = new JSONObject().put("conference_id", cid).put("name", in.getString("name"))
                    .put("creator_uid", uid).put("gid", in.optString("gid")).put("convid", in.optString("convid"))
                    .put("num", cid).put("create_time", now());
            mConferences.put(cid, conference);
            mMembers.put(cid, new LinkedHashMap<String, JSONObject>());
            return conference;
        }
        if (p.length == 3 && "mine".equals(p[2]) && "GET".equals(method)) {
            String name = query.containsKey("name") ? query.get("name") : "";
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject c : mConferences.values()) {
                String cid = c.getString("conference_id");
                if ((uid.equals(c.getString("creator_uid")) || mMembers.get(cid).containsKey(uid))
                        && c.getString("name").contains(name)) {
                    mine.add(c);
                }
            }
            return page(mine, query);
        }
        JSONObject conference = p.length >= 3 ? mConferences.get(p[2]) : null;
        if (conference == null) {
            throw new Status(404, "no such conference");
        }
        String cid = p[2];
        String part = p.length == 4 ? p[3] : "";
        if ("members".equals(part) && "POST".equals(method)) {
            if (!mMembers.get(cid).containsKey(uid)) {
                mMembers.get(cid).put(uid, new JSONObject().put("user_id", uid).put("conference_id", cid)
                        .put("type", uid.equals(conference.getString("creator_uid")) ? "1" : "0").put("add_time", now()));
            }
            return new JSONObject().put("confdetail", conference)
                    .put("members", new JSONArray(mMembers.get(cid).values()));
        }
        if ("members".equals(part) && "DELETE".equals(method)) {
            if (mMembers.get(cid).remove(uid) == null) {
                throw new Status(404, "not a member");
            }
            return new JSONObject().put("conference_id", cid);
        }
        if ("binding".equals(part) && "PUT".equals(method)) {
            if (!mMembers.get(cid).containsKey(uid)) {
                throw new Status(403, "not a member");
            }
            conference.put("vconf_uri", in.optString("vconf_uri")).put("vconf_id", in.optString("vconf_id"));
            return new JSONObject().put("conference_id", Long.parseLong(cid))
                    .put("vconf_uri", conference.get("vconf_uri")).put("vconf_id", conference.get("vconf_id"));
        }
        if ("files".equals(part) && "POST".equals(method)) {
            if (!mMembers.get(cid).containsKey(uid)) {
                throw new Status(403, "not a member");
            }
            if (!mFiles.containsKey(cid)) {
                mFiles.put(cid, new ArrayList<JSONObject>());
            }
            JSONObject file = new JSONObject().put("name", in.optString("name")).put("md5", in.optString("md5"))
                    .put("uid", uid).put("add_time", now());
            mFiles.get(cid).add(file);
            return file;
        }
        if ("transfers".equals(part) && "POST".equals(method)) {
            if (!mMembers.get(cid).containsKey(uid)) {
                throw new Status(403, "not a member");
            }
            // a document to show as PDF: it is queued for conversion, which is not done here
            JSONObject transfer = new JSONObject().put("dentry_id", in.optString("dentry_id")).put("md5", in.optString("md5"))
                    .put("name", in.optString("name")).put("uid", uid).put("status", "queued").put("add_time", now());
            mTransfers.add(transfer.put("conference_id", cid));
            return transfer;
        }
        throw new Status(404, "no such resource");
    }

    private Object votes(String method, String[] p, Map<String, String> query, String uid, JSONObject in)
            throws JSONException, Status {
        if (p.length == 4 && "conferences".equals(p[2]) && "GET".equals(method)) {
            List<JSONObject> newestFirst = new ArrayList<>(votes(p[3]));
            java.util.Collections.reverse(newestFirst);
            return page(newestFirst, query);
        }
        String cid = p.length >= 3 ? p[2] : null;
        if (cid == null || !mConferences.containsKey(cid)) {
            throw new Status(404, "no such conference");
        }
        if (!mVotes.containsKey(cid)) {
            mVotes.put(cid, new ArrayList<JSONObject>());
        }
        if (p.length == 3 && "POST".equals(method)) {
            if (!mMembers.get(cid).containsKey(uid)) {
                throw new Status(409, "not a member");
            }
            JSONArray results = new JSONArray();
            for (String member : mMembers.get(cid).keySet()) {
                results.put(new JSONObject().put("uid", Long.parseLong(member)).put("vote_result", 0));
            }
            JSONObject vote = new JSONObject().put("record_id", ++mSeq).put("creator_uid", uid)
                    .put("text", in.optString("text")).put("vote_time", now()).put("status", 1).put("results", results);
            mVotes.get(cid).add(vote);
            return vote;
        }
        JSONObject vote = null;
        for (JSONObject v : mVotes.get(cid)) {
            if (p.length == 4 && String.valueOf(v.getInt("record_id")).equals(p[3])) {
                vote = v;
            }
        }
        if (vote == null) {
            throw new Status(404, "no such vote");
        }
        if ("GET".equals(method)) {
            return vote;
        }
        if ("DELETE".equals(method)) {
            if (!uid.equals(vote.getString("creator_uid"))) {
                throw new Status(409, "only the creator ends a vote");
            }
            return vote.put("status", 0);
        }
        if ("PUT".equals(method)) {
            if (vote.getInt("status") != 1) {
                throw new Status(403, "the vote has ended");
            }
            JSONArray results = vote.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                if (String.valueOf(results.getJSONObject(i).getLong("uid")).equals(uid)) {
                    results.getJSONObject(i).put("vote_result", in.getInt("vote_result"));
                    return vote;
                }
            }
            throw new Status(409, "not a voter");
        }
        throw new Status(404, "no such resource");
    }

    private Object mediaRecords(String method, String[] p, String uid, JSONObject in) throws JSONException, Status {
        if (p.length == 2 && "GET".equals(method)) {
            JSONArray items = new JSONArray();
            for (JSONObject r : mMediaRecords) {
                if (uid.equals(r.optString("to_user")) && r.getInt("status") == 0) {
                    items.put(r);
                }
            }
            return new JSONObject().put("items", items).put("cur_time", now());
        }
        if (p.length == 2 && "POST".equals(method)) {
            return new JSONObject().put("record_id", addMediaRecord(in, uid));
        }
        if (p.length == 3 && "batch".equals(p[2]) && "POST".equals(method)) {
            JSONArray items = in.optJSONArray("items");
            JSONArray added = new JSONArray();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject r = items.getJSONObject(i);
                added.put(new JSONObject().put("record_id", addMediaRecord(r, uid)).put("to_user", r.optString("to_user")));
            }
            return added;
        }
        if (p.length == 3 && "PUT".equals(method)) {
            for (JSONObject r : mMediaRecords) {
                if (String.valueOf(r.getInt("record_id")).equals(p[2])) {
                    return r.put("status", in.getInt("new_status"));
                }
            }
        }
        throw new Status(404, "no such media record");
    }

    private int addMediaRecord(JSONObject r, String uid) throws JSONException {
        int id = ++mSeq;
        mMediaRecords.add(new JSONObject(r.toString()).put("record_id", id).put("from_user", uid)
                .put("call_time", now()).put("status", 0));
        return id;
    }

    /** An error answer names its HTTP status, as the server's error bodies do. */
    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
    }

    private static JSONObject page(List<JSONObject> all, Map<String, String> query) throws JSONException {
        int offset = query.containsKey("$offset") ? Integer.parseInt(query.get("$offset")) : 0;
        int limit = query.containsKey("$limit") ? Integer.parseInt(query.get("$limit")) : all.size();
        JSONArray items = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            items.put(all.get(i));
        }
        return new JSONObject().put("count", all.size()).put("items", items);
    }

    private static String now() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static final class Status extends Exception {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
