// Stand-in for the IM server (IM_LBS_HOST:IM_LBS_HOST_PORT and the group service GROUP_URL), in memory on 127.0.0.1: a relay
// that keeps conversations and groups and delivers each message to the members' other signed-in sessions.
package standin;

import com.google.protobuf.ByteString;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Packets: a 4-byte length and a Package.Body whose msgs are Package.RequestMsg; data is JSON except for 20505.
 * 1 login {uid, platform, detail} -> {time}; 2 send {conv, content} -> {msgid, time} or {error}; 3 conversation
 * {uri, type P2P|GRP} -> {conv}; 4 push {conv, convtype, chatter, sender, msgid, time, content}; 20505 the
 * sessions of the user; 5 read {conv, msgid}: the user has read the conversation up to msgid, told to its other members'
 * sessions by the push 6 {conv, reader, msgid, time}; of a group message with a Content-At header (its receipt asked of
 * the members it names, or all but its sender), 7 {conv, msgids} -> {items: [{msgid, unread}]} and 8 {conv, msgid} ->
 * {read, unread}. HTTP: GET /groups/{gid}, /groups/{gid}/members (uri, grade 2 for its owner), /join_policy_templates?$offset=&$limit=, /join_policy_templates/{id},
 * /conversations/{conv}/session (an upload session into the conversation's folder, opened on the content service),
 * /users/{uid}/groups (the groups the user is in), /users/{uid}/subscriptions (the public accounts the user follows);
 * POST /groups (a new group), /groups/{gid}/notice (its notice), /groups/{gid}/invitation/actions/accept and
 * /groups/{gid}/join_requests (the user joins); DELETE /groups/{gid} (its owner dismisses it).
 * Invitations: GET /groups/{gid}/invitation (404 while the group has none), /groups/{gid}/invitation/session (an upload
 * session for its pictures and videos); PUT /groups/{gid}/invitation {text, img_list, video_list, policy, days} by its
 * owner. A group's owner gets the group with grade 2.
 * Public accounts: GET /psps/{psp_id}/menus (the account's menu), /psps/{psp_id}/group_msgs?msg_id=&limit= (its broadcasts,
 * newest first, below msg_id unless 0).
 */
public final class ImServer implements HttpHandler {
    private final ServerSocket mSocket;
    private final HttpServer mHttp;
    private final AtomicLong mIds = new AtomicLong(System.currentTimeMillis());
    private final List<Session> mSessions = new CopyOnWriteArrayList<>();
    /** conversation id -> members; group conversations also in mGroups */
    private final Map<String, Set<String>> mConversations = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mGroups = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> mOffline = new ConcurrentHashMap<>();
    private final List<JSONObject> mTemplates = new CopyOnWriteArrayList<>();
    private final Map<String, List<JSONObject>> mSubscriptions = new ConcurrentHashMap<>();
    /** gid -> the group's invitation */
    private final Map<String, JSONObject> mInvitations = new ConcurrentHashMap<>();
    private ContentHost mContentHost;
    /** public account uri -> {psp_id, menus, msgs (its broadcasts, oldest first)} */
    private final Map<String, JSONObject> mAccounts = new ConcurrentHashMap<>();
    /** conversation id -> uid -> the last message id that the user has read */
    private final Map<String, Map<String, Long>> mReads = new ConcurrentHashMap<>();
    /** group message id -> the members whose reading is asked */
    private final Map<Long, Set<String>> mReceipts = new ConcurrentHashMap<>();

    public ImServer(int port, int httpPort) throws IOException {
        mSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        mHttp.createContext("/", this);
        mHttp.start();
        Thread accept = new Thread(() -> {
            while (!mSocket.isClosed()) {
                try {
                    Session session = new Session(mSocket.accept());
                    new Thread(session::read, "im-server-session").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-server");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        mSocket.close();
        mHttp.stop(0);
        for (Session session : mSessions) {
            session.close();
        }
    }

    /** A group with its members; returns its conversation id. */
    public String createGroup(long gid, String name, String... members) throws Exception {
        String conv = String.valueOf(mIds.incrementAndGet());
        mConversations.put(conv, new LinkedHashSet<>(Arrays.asList(members)));
        mGroups.put(String.valueOf(gid), new JSONObject().put("gid", gid).put("group_name", name).put("convid", conv));
        return conv;
    }

    /** How the group takes join requests (0 joins, 1 waits for its owner, 2 refuses). */
    public void setJoinRequestPolicy(long gid, int policy) throws Exception {
        mGroups.get(String.valueOf(gid)).put("join_request_policy", policy);
    }

    /** Whether the user has a signed-in session. */
    public boolean isOnline(String uid) {
        for (Session session : mSessions) {
            if (uid.equals(session.mUid)) {
                return true;
            }
        }
        return false;
    }

    public void leaveGroup(long gid, String uid) {
        mConversations.get(mGroups.get(String.valueOf(gid)).optString("convid")).remove(uid);
    }

    /** The user follows a public account; returns their conversation id. */
    public String subscribe(String uid, String pspUri, String name) throws Exception {
        String conv = String.valueOf(mIds.incrementAndGet());
        mConversations.put(conv, new LinkedHashSet<>(Arrays.asList(uid, pspUri)));
        mSubscriptions.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>())
                .add(new JSONObject().put("uri", pspUri).put("psp_name", name).put("conv_id", conv)
                        .putOpt("psp_id", mAccounts.containsKey(pspUri) ? mAccounts.get(pspUri).opt("psp_id") : null));
        return conv;
    }

    public void unsubscribe(String uid, String pspUri) {
        mSubscriptions.get(uid).removeIf(s -> pspUri.equals(s.optString("uri")));
    }

    /** The content service that upload sessions are opened on. */
    public void useContentHost(ContentHost host) {
        mContentHost = host;
    }

    public void addJoinPolicyTemplate(JSONObject template) {
        mTemplates.add(template);
    }

    /** A public account with its menu (OfficialAccountMenu items); subscribe to it afterwards. */
    public void addAccount(long pspId, String uri, JSONArray menus) throws Exception {
        mAccounts.put(uri, new JSONObject().put("psp_id", pspId).put("menus", menus).put("msgs", new JSONArray()));
    }

    /** The account broadcasts: kept among its broadcasts and delivered into each follower's conversation with it. */
    public void broadcast(String pspUri, String content) throws Exception {
        long msgid = mIds.incrementAndGet();
        long time = (System.currentTimeMillis() / 1000) << 32 | (msgid & 0xFFFFFFFFL);
        mAccounts.get(pspUri).getJSONArray("msgs").put(new JSONObject().put("msgid", msgid).put("time", time).put("content", content));
        Session account = new Session(null);
        account.mUid = pspUri;
        for (List<JSONObject> subscriptions : mSubscriptions.values()) {
            for (JSONObject subscription : subscriptions) {
                if (pspUri.equals(subscription.optString("uri"))) {
                    String conv = subscription.getString("conv_id");
                    account.deliver(conv, mConversations.get(conv), msgid, time, content);
                }
            }
        }
    }

    private String psp(String[] parts, Map<String, String> query) throws Exception {
        for (JSONObject account : mAccounts.values()) {
            if (parts[2].equals(account.optString("psp_id")) && "menus".equals(parts[3])) {
                return new JSONObject().put("items", account.getJSONArray("menus")).toString();
            } else if (parts[2].equals(account.optString("psp_id")) && "group_msgs".equals(parts[3])) {
                long below = Long.parseLong(query.get("msg_id"));
                JSONArray msgs = account.getJSONArray("msgs");
                JSONArray items = new JSONArray();
                for (int i = msgs.length() - 1; i >= 0 && items.length() < Integer.parseInt(query.get("limit")); i--) {
                    if (below == 0 || msgs.getJSONObject(i).getLong("msgid") < below) {
                        items.put(msgs.getJSONObject(i));
                    }
                }
                return new JSONObject().put("items", items).toString();
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = ContentHost.query(exchange.getRequestURI().getRawQuery());
        String body = null;
        try {
            if ("PUT".equals(exchange.getRequestMethod()) && path.endsWith("/invitation")) {
                body = putInvitation(path.split("/")[2], uid(exchange),
                        new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
            } else if (path.startsWith("/groups/") && path.endsWith("/invitation")) {
                JSONObject invitation = mInvitations.get(path.split("/")[2]);
                body = invitation == null ? null : invitation.toString();
            } else if (path.startsWith("/groups/") && path.endsWith("/invitation/session") && mContentHost != null) {
                String folder = "/im/group/" + path.split("/")[2] + "/invitation";
                body = mGroups.containsKey(path.split("/")[2]) ? new JSONObject().put("session", mContentHost.openSession(folder))
                        .put("path", folder).toString() : null;
            } else if ("POST".equals(exchange.getRequestMethod())) {
                body = post(path, uid(exchange), new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
            } else if ("DELETE".equals(exchange.getRequestMethod()) && path.startsWith("/groups/")) {
                JSONObject group = mGroups.get(path.substring("/groups/".length()));
                // only its owner dismisses a group
                body = group == null || !group.optString("owner").equals(uid(exchange)) ? null
                        : mGroups.remove(path.substring("/groups/".length())).toString();
            } else if (path.startsWith("/groups/") && path.endsWith("/members")) {
                JSONObject group = mGroups.get(path.split("/")[2]);
                JSONArray items = new JSONArray();
                for (String member : group == null ? new LinkedHashSet<String>() : mConversations.get(group.optString("convid"))) {
                    items.put(new JSONObject().put("uri", member).put("grade", member.equals(group.optString("owner")) ? 2 : 0));
                }
                body = group == null ? null : new JSONObject().put("items", items).toString();
            } else if (path.startsWith("/groups/")) {
                JSONObject group = mGroups.get(path.substring("/groups/".length()));
                body = group == null ? null : forUser(group, uid(exchange));
            } else if (path.startsWith("/conversations/") && path.endsWith("/session") && mContentHost != null) {
                String conv = path.split("/")[2];
                String folder = "/im/" + conv;
                body = mConversations.containsKey(conv) ? new JSONObject().put("session", mContentHost.openSession(folder))
                        .put("path", folder).put("file_path", folder).put("img_path", folder).put("audio_path", folder)
                        .put("video_path", folder).toString() : null;
            } else if (path.startsWith("/users/") && path.endsWith("/groups")) {
                JSONArray items = new JSONArray();
                for (JSONObject group : mGroups.values()) {
                    if (mConversations.get(group.optString("convid")).contains(path.split("/")[2])) {
                        items.put(new JSONObject(forUser(group, path.split("/")[2])));
                    }
                }
                body = new JSONObject().put("items", items).toString();
            } else if (path.startsWith("/users/") && path.endsWith("/subscriptions")) {
                List<JSONObject> subscriptions = mSubscriptions.get(path.split("/")[2]);
                body = new JSONObject().put("items", new JSONArray(subscriptions == null ? new ArrayList<>() : subscriptions)).toString();
            } else if (path.startsWith("/psps/") && path.split("/").length == 4) {
                body = psp(path.split("/"), query);
            } else if (path.equals("/join_policy_templates")) {
                int offset = Integer.parseInt(query.get("$offset"));
                int end = Math.min(mTemplates.size(), offset + Integer.parseInt(query.get("$limit")));
                JSONArray items = new JSONArray();
                for (int i = offset; i < end; i++) {
                    items.put(mTemplates.get(i));
                }
                body = new JSONObject().put("items", items).put("total", mTemplates.size()).toString();
            } else if (path.startsWith("/join_policy_templates/")) {
                String id = path.substring("/join_policy_templates/".length());
                for (JSONObject template : mTemplates) {
                    body = id.equals(template.optString("id")) ? template.toString() : body;
                }
            }
        } catch (Exception e) {
            body = null;
        }
        byte[] bytes = body == null ? null : body.getBytes("UTF-8");
        // an answer {"code", "message"} is the group service's error
        exchange.sendResponseHeaders(bytes == null ? 404 : body.startsWith("{\"code\"") ? 400 : 200, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }

    /**
     * POST /groups {group_name, introduction, members, msg_policy, join_policy | join_request_policy}: a group of the
     * signed-in user (its owner) and the members; POST /groups/{gid}/notice {content}: the group's notice, kept in its ext.
     */
    private String post(String path, String uid, JSONObject request) throws Exception {
        if (path.equals("/groups") && uid != null) {
            long gid = mIds.incrementAndGet();
            List<String> members = new ArrayList<>(Arrays.asList(uid));
            JSONArray others = request.optJSONArray("members");
            for (int i = 0; others != null && i < others.length(); i++) {
                members.add(others.getString(i));
            }
            createGroup(gid, request.optString("group_name"), members.toArray(new String[0]));
            JSONObject group = mGroups.get(String.valueOf(gid)).put("owner", uid).put("ext", new JSONObject());
            for (String key : new String[]{"introduction", "msg_policy", "join_policy", "join_request_policy"}) {
                group.putOpt(key, request.opt(key));
            }
            return forUser(group, uid);
        }
        String[] parts = path.split("/");
        if (parts.length > 3 && ("join_requests".equals(parts[3]) || path.endsWith("/invitation/actions/accept"))) {
            return join(mGroups.get(parts[2]), uid, "join_requests".equals(parts[3]));
        }
        JSONObject group = parts.length == 4 && "notice".equals(parts[3]) ? mGroups.get(parts[2]) : null;
        if (group == null) {
            return null;
        }
        group.getJSONObject("ext").put("notice", request.optString("content"));
        return new JSONObject().put("content", request.optString("content")).toString();
    }

    /**
     * The user accepts the group's invitation (answers the group), or asks to join it (answers {type, group}: joined when
     * its join_request_policy is 0 or none, waiting for the owner when 1, refused when 2); a member gets the error
     * IMG/MEMBER_DUPLICATE.
     */
    private String join(JSONObject group, String uid, boolean request) throws Exception {
        Set<String> members = group == null || uid == null ? null : mConversations.get(group.optString("convid"));
        if (members == null) {
            return null;
        }
        if (members.contains(uid)) {
            return new JSONObject().put("code", "IMG/MEMBER_DUPLICATE").put("message", "already a member").toString();
        }
        JSONObject invitation = request ? null : mInvitations.get(group.optString("gid"));
        if (invitation != null && invitation.optInt("days") > 0 && invitation.getLong("end") < System.currentTimeMillis()) {
            return new JSONObject().put("code", "IMG/INVITATION_EXPIRED").put("message", "the invitation has expired").toString();
        }
        if (invitation != null && !"allow_all_invitee".equals(invitation.optString("policy"))) {
            return new JSONObject().put("code", "IMG/INVITATION_BY_REQUEST").put("message", "ask to join the group").toString();
        }
        int policy = request ? group.optInt("join_request_policy") : 0;
        if (policy == 0) {
            members.add(uid);
        }
        return !request ? group.toString() : new JSONObject().put("type", policy == 0 ? "JOINED" : policy == 1 ? "WAIT_FOR_VERIFY"
                : "REFUSED").put("group", policy == 0 ? group.toString() : null).toString();
    }

    /**
     * The group's owner sets its invitation: days 0 lasts, else it ends that many days from now; answers the invitation
     * with its end and update times, its page url and its first picture as the default one.
     */
    private String putInvitation(String gid, String uid, JSONObject request) throws Exception {
        JSONObject group = mGroups.get(gid);
        if (group == null || !group.optString("owner").equals(uid)) {
            return group == null ? null : new JSONObject().put("code", "IMG/FORBIDDEN").put("message", "not the owner").toString();
        }
        long now = System.currentTimeMillis();
        int days = request.optInt("days");
        JSONArray images = request.optJSONArray("img_list");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US);
        JSONObject invitation = new JSONObject().put("text", request.optString("text"))
                .put("img_list", images == null ? new JSONArray() : images)
                .put("video_list", request.optJSONArray("video_list") == null ? new JSONArray() : request.getJSONArray("video_list"))
                .put("policy", request.optString("policy", "by_request")).put("days", days)
                .put("end", now + days * 86400000L).put("end_time", days > 0 ? format.format(new java.util.Date(now + days * 86400000L)) : "")
                .put("update_time", format.format(new java.util.Date(now)))
                .put("url", "http://127.0.0.1:18096/invitation.html?gid=" + gid)
                .put("default_img", images == null || images.length() == 0 ? "" : images.getString(0));
        mInvitations.put(gid, invitation);
        return invitation.toString();
    }

    /** The group as the user sees it: its owner with grade 2. */
    private static String forUser(JSONObject group, String uid) throws Exception {
        return group.optString("owner").equals(uid) ? new JSONObject(group.toString()).put("grade", 2).toString() : group.toString();
    }

    /** The user that a request's Authorization header names (MAC id="uid"). */
    private static String uid(HttpExchange exchange) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("id=\"([^\"]*)\"")
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        return m.find() ? m.group(1) : null;
    }

    private final class Session {
        private final Socket mClient;
        private String mUid;
        private int mPlatform;
        private String mDetail;

        Session(Socket client) {
            mClient = client;
        }

        void read() {
            try {
                for (byte[] frame = PacketHelper.readTransportBody(mClient.getInputStream()); frame != null;
                     frame = PacketHelper.readTransportBody(mClient.getInputStream())) {
                    for (ByteString bytes : Package.Body.parseFrom(frame).getMsgsList()) {
                        Package.RequestMsg msg = Package.RequestMsg.parseFrom(bytes);
                        handle(msg.getMethodId(), msg.getSeq(), msg.getData());
                    }
                }
            } catch (Exception e) {
                // the client went away
            }
            close();
        }

        void handle(int method, long seq, ByteString data) throws Exception {
            if (method == 20505) {
                List<Sync.LoginDetail> details = new ArrayList<>();
                for (Session session : mSessions) {
                    if (session.mUid.equals(mUid)) {
                        details.add(Sync.LoginDetail.of(session.mPlatform, session.mDetail));
                    }
                }
                reply(method, seq, Sync.QuerySelfLoginDetailResponse.of(details).toByteString());
                return;
            }
            JSONObject request = new JSONObject(data.toStringUtf8());
            JSONObject answer = new JSONObject();
            if (method == 1) {
                mUid = request.getString("uid");
                mPlatform = request.optInt("platform");
                mDetail = request.optString("detail");
                mSessions.add(this);
                List<JSONObject> queued = mOffline.remove(mUid);
                for (JSONObject push : queued == null ? new ArrayList<JSONObject>() : queued) {
                    reply(4, 0, ByteString.copyFromUtf8(push.toString()));
                }
                answer.put("time", System.currentTimeMillis());
            } else if (method == 2) {
                Set<String> members = mConversations.get(request.optString("conv"));
                if (mUid == null || members == null || !members.contains(mUid)) {
                    answer.put("error", "forbidden");
                } else {
                    long msgid = mIds.incrementAndGet();
                    // a message's time: seconds in the upper 32 bits, the message's order below them
                    answer.put("msgid", msgid).put("time", (System.currentTimeMillis() / 1000) << 32 | (msgid & 0xFFFFFFFFL));
                    deliver(request.getString("conv"), members, answer.getLong("msgid"), answer.getLong("time"), request.getString("content"));
                    receipt(request.getString("conv"), members, msgid, request.getString("content"));
                }
            } else if (method == 5) {
                String conv = request.getString("conv");
                mReads.computeIfAbsent(conv, k -> new ConcurrentHashMap<>()).merge(mUid, request.getLong("msgid"), Math::max);
                JSONObject push = new JSONObject().put("conv", conv).put("reader", mUid).put("msgid", request.getLong("msgid"))
                        .put("time", System.currentTimeMillis());
                for (Session session : mSessions) {
                    if (!session.mUid.equals(mUid) && mConversations.get(conv).contains(session.mUid)) {
                        session.push(6, push);
                    }
                }
            } else if (method == 7) {
                JSONArray items = new JSONArray();
                JSONArray ids = request.getJSONArray("msgids");
                for (int i = 0; i < ids.length(); i++) {
                    if (mReceipts.containsKey(ids.getLong(i))) {
                        items.put(new JSONObject().put("msgid", ids.getLong(i))
                                .put("unread", readers(request.getString("conv"), ids.getLong(i), false).length()));
                    }
                }
                answer.put("items", items);
            } else if (method == 8) {
                answer.put("read", readers(request.getString("conv"), request.getLong("msgid"), true))
                        .put("unread", readers(request.getString("conv"), request.getLong("msgid"), false));
            } else if (method == 3) {
                answer.put("conv", conversation(request.getString("uri"), request.getString("type")));
            }
            reply(method, seq, ByteString.copyFromUtf8(answer.toString()));
        }

        private String conversation(String uri, String type) {
            if ("GRP".equals(type)) {
                JSONObject group = mGroups.get(uri);
                return group == null ? null : group.optString("convid");
            }
            for (Map.Entry<String, Set<String>> conv : mConversations.entrySet()) {
                if (!isGroup(conv.getKey()) && conv.getValue().equals(new LinkedHashSet<>(Arrays.asList(mUid, uri)))) {
                    return conv.getKey();
                }
            }
            String id = String.valueOf(mIds.incrementAndGet());
            mConversations.put(id, new LinkedHashSet<>(Arrays.asList(mUid, uri)));
            return id;
        }

        private void deliver(String conv, Set<String> members, long msgid, long time, String content) throws Exception {
            String gid = null;
            for (JSONObject group : mGroups.values()) {
                gid = conv.equals(group.optString("convid")) ? group.optString("gid") : gid;
            }
            for (String member : members) {
                String chatter = gid;
                for (String other : members) {
                    chatter = chatter == null && !other.equals(member) ? other : chatter;
                }
                JSONObject push = new JSONObject().put("conv", conv).put("convtype", gid == null ? 0 : 1)
                        .put("chatter", chatter == null ? member : chatter).put("sender", mUid).put("msgid", msgid)
                        .put("time", time).put("content", content);
                boolean online = false;
                for (Session session : mSessions) {
                    if (session.mUid.equals(member)) {
                        online |= session == this || session.push(push);
                    }
                }
                if (!online) {
                    mOffline.computeIfAbsent(member, k -> new CopyOnWriteArrayList<>()).add(push);
                }
            }
        }

        /** a group message with a Content-At header asks for the reading of the members it names, or all but its sender */
        private void receipt(String conv, Set<String> members, long msgid, String content) {
            String at = null;
            for (String line : content.split("\r\n\r\n", 2)[0].split("\r\n")) {
                at = line.startsWith("Content-At:") ? line.substring("Content-At:".length()).trim() : at;
            }
            if (at != null && isGroup(conv)) {
                Set<String> asked = new LinkedHashSet<>("all".equalsIgnoreCase(at) ? members : Arrays.asList(at.split(",")));
                asked.remove(mUid);
                mReceipts.put(msgid, asked);
            }
        }

        /** the asked members of a group message who have (or have not) read it */
        private JSONArray readers(String conv, long msgid, boolean read) {
            JSONArray uids = new JSONArray();
            Map<String, Long> reads = mReads.getOrDefault(conv, new ConcurrentHashMap<>());
            for (String uid : mReceipts.getOrDefault(msgid, new LinkedHashSet<>())) {
                if (reads.getOrDefault(uid, 0L) >= msgid == read) {
                    uids.put(uid);
                }
            }
            return uids;
        }

        private boolean isGroup(String conv) {
            for (JSONObject group : mGroups.values()) {
                if (conv.equals(group.optString("convid"))) {
                    return true;
                }
            }
            return false;
        }

        /** false when the session has gone away */
        boolean push(JSONObject push) {
            return push(4, push);
        }

        boolean push(int method, JSONObject push) {
            try {
                reply(method, 0, ByteString.copyFromUtf8(push.toString()));
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        synchronized void reply(int method, long seq, ByteString data) throws IOException {
            Package.RequestMsg msg = Package.RequestMsg.newBuilder().setMethodId(method).setSeq(seq).setData(data).build();
            OutputStream out = mClient.getOutputStream();
            out.write(PacketHelper.genTransportByteStream(Package.Body.newBuilder().addMsgs(msg.toByteString()).build().toByteArray()));
            out.flush();
        }

        void close() {
            mSessions.remove(this);
            try {
                mClient.close();
            } catch (IOException e) {
                // closed
            }
        }
    }
}
