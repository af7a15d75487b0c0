// Stand-in for the netdisk service and the content service storage behind it, in memory on 127.0.0.1: each user's dentry tree, uploads and downloads.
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
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Under /v0.1: GET dentries/root, dentries/{id}, dentries?parent_id|path[&amp;name][&amp;offset][&amp;limit][&amp;orderby];
 * POST dentries (create), dentries/{id}/actions/delete, dentries/{id}/actions/rename,
 * dentries/actions/move, upload?path&amp;name (the body is the file), upload/actions/quick?path&amp;name ({"md5"}: a
 * file already held, here or in the content service handed in, saved without its bytes); GET download?dentryId. Every call
 * names its user with uid; a user's root is made on first use.
 */
public final class NetDiskHost implements HttpHandler {

    private static final String BASE = "/v0.1/";

    private final HttpServer mServer;
    private final Map<UUID, Node> mNodes = new HashMap<>();
    private final AtomicLong mClock = new AtomicLong(System.currentTimeMillis());
    private ContentHost mContent;

    private static final class Node {
        UUID id;
        UUID parent;
        long uid;
        int type;
        String name;
        String otherName;
        String path;
        long createAt;
        long updateAt;
        byte[] data;
    }

    public NetDiskHost(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(BASE, this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The content service whose files an upload by MD5 also finds. */
    public void useContentHost(ContentHost content) {
        mContent = content;
    }

    /** The stored content of a file, or null. */
    public synchronized byte[] content(UUID dentryId) {
        Node node = mNodes.get(dentryId);
        return node == null ? null : node.data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(BASE.length());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                if ("download".equals(path)) {
                    Node node = mNodes.get(UUID.fromString(query.get("dentryId")));
                    if (node == null || node.data == null) {
                        fail(exchange, 404, "CS/DENTRY_NOT_FOUND", "no such file");
                    } else {
                        send(exchange, 200, node.data);
                    }
                    return;
                }
                long uid = Long.parseLong(query.get("uid"));
                Node root = root(uid);
                if ("upload".equals(path) || "upload/actions/quick".equals(path)) {
                    Node dir = byPath(uid, query.get("path"));
                    if (dir == null) {
                        fail(exchange, 404, "CS/DENTRY_NOT_FOUND", "no such folder");
                        return;
                    }
                    if (!"upload".equals(path)) {
                        body = held(new JSONObject(new String(body, "UTF-8")).getString("md5"));
                        if (body == null) {
                            fail(exchange, 400, "CS/FILE_NOT_FOUND", "no file with this md5");
                            return;
                        }
                    }
                    Node file = child(dir, query.get("name"));
                    if (file == null) {
                        file = create(dir, query.get("name"), 1);
                    }
                    file.data = body;
                    file.updateAt = mClock.incrementAndGet();
                    json(exchange, toJson(file));
                } else if ("dentries/root".equals(path)) {
                    json(exchange, toJson(root));
                } else if ("dentries".equals(path) && "GET".equals(exchange.getRequestMethod())) {
                    list(exchange, uid, query);
                } else if ("dentries".equals(path)) {
                    JSONObject request = new JSONObject(new String(body, "UTF-8"));
                    Node parent = mine(uid, request.optString("parent_id"));
                    String name = request.getString("name");
                    if (parent == null) {
                        fail(exchange, 404, "CS/DENTRY_NOT_FOUND", "no such folder");
                    } else if (child(parent, name) != null) {
                        fail(exchange, 409, "CS/DENTRY_EXIST", name + " already exists");
                    } else {
                        json(exchange, toJson(create(parent, name, request.optInt("type"))));
                    }
                } else if ("dentries/actions/move".equals(path)) {
                    JSONObject request = new JSONObject(new String(body, "UTF-8"));
                    Node dest = mine(uid, request.getString("parent_id"));
                    JSONArray ids = request.getJSONArray("dentry_ids");
                    for (int i = 0; dest != null && i < ids.length(); i++) {
                        Node node = mine(uid, ids.getString(i));
                        if (node != null) {
                            node.parent = dest.id;
                            node.path = dest.path + "/" + node.name;
                            node.updateAt = mClock.incrementAndGet();
                        }
                    }
                    json(exchange, new JSONObject());
                } else {
                    String[] parts = path.split("/");
                    Node node = parts.length > 1 ? mine(uid, parts[1]) : null;
                    if (node == null) {
                        fail(exchange, 404, "CS/DENTRY_NOT_FOUND", "no such dentry");
                    } else if (parts.length == 2) {
                        json(exchange, toJson(node));
                    } else if ("delete".equals(parts[3])) {
                        delete(node);
                        json(exchange, new JSONObject());
                    } else {
                        node.otherName = new JSONObject(new String(body, "UTF-8")).getString("other_name");
                        node.updateAt = mClock.incrementAndGet();
                        json(exchange, toJson(node));
                    }
                }
            }
        } catch (JSONException | RuntimeException e) {
            fail(exchange, 400, "CS/REQUIRE_ARGUMENT", String.valueOf(e));
        }
    }

    private void list(HttpExchange exchange, long uid, Map<String, String> query) throws IOException, JSONException {
        Node parent = query.containsKey("parent_id") ? mine(uid, query.get("parent_id")) : byPath(uid, query.get("path"));
        if (parent == null) {
            fail(exchange, 404, "CS/DENTRY_NOT_FOUND", "no such folder");
            return;
        }
        List<Node> children = new ArrayList<>();
        for (Node node : mNodes.values()) {
            if (parent.id.equals(node.parent) && (!query.containsKey("name") || node.name.equals(query.get("name")))) {
                children.add(node);
            }
        }
        final boolean byTime = "updateAt desc".equals(query.get("orderby"));
        Collections.sort(children, new Comparator<Node>() {
            @Override
            public int compare(Node a, Node b) {
                return byTime ? Long.compare(b.updateAt, a.updateAt) : a.name.compareTo(b.name);
            }
        });
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : children.size();
        JSONArray items = new JSONArray();
        for (int i = offset; i < children.size() && i < offset + limit; i++) {
            items.put(toJson(children.get(i)));
        }
        json(exchange, new JSONObject().put("items", items));
    }

    private byte[] held(String md5) {
        for (Node node : mNodes.values()) {
            if (node.data != null && md5(node.data).equals(md5)) {
                return node.data;
            }
        }
        return mContent == null ? null : mContent.fileByMd5(md5);
    }

    private Node root(long uid) {
        Node root = byPath(uid, "/netdisk/" + uid);
        if (root == null) {
            root = new Node();
            root.id = UUID.randomUUID();
            root.uid = uid;
            root.name = String.valueOf(uid);
            root.otherName = root.name;
            root.path = "/netdisk/" + uid;
            root.createAt = root.updateAt = mClock.incrementAndGet();
            mNodes.put(root.id, root);
        }
        return root;
    }

    private Node create(Node parent, String name, int type) {
        Node node = new Node();
        node.id = UUID.randomUUID();
        node.parent = parent.id;
        node.uid = parent.uid;
        node.type = type;
        node.name = name;
        node.otherName = name;
        node.path = parent.path + "/" + name;
        node.createAt = node.updateAt = mClock.incrementAndGet();
        mNodes.put(node.id, node);
        return node;
    }

    private void delete(Node node) {
        mNodes.remove(node.id);
        for (Node child : new ArrayList<>(mNodes.values())) {
            if (node.id.equals(child.parent)) {
                delete(child);
            }
        }
    }

    private Node mine(long uid, String id) {
        Node node = id == null || id.isEmpty() ? null : mNodes.get(UUID.fromString(id));
        return node != null && node.uid == uid ? node : null;
    }

    private Node byPath(long uid, String path) {
        for (Node node : mNodes.values()) {
            if (node.uid == uid && node.path.equals(path)) {
                return node;
            }
        }
        return null;
    }

    private Node child(Node parent, String name) {
        for (Node node : mNodes.values()) {
            if (parent.id.equals(node.parent) && node.name.equals(name)) {
                return node;
            }
        }
        return null;
    }

    private static JSONObject toJson(Node node) throws JSONException {
        JSONObject json = new JSONObject()
                .put("dentry_id", node.id.toString())
                .put("parent_id", node.parent == null ? "" : node.parent.toString())
                .put("uid", node.uid)
                .put("type", node.type)
                .put("name", node.name)
                .put("other_name", node.otherName)
                .put("path", node.path)
                .put("create_at", node.createAt)
                .put("update_at", node.updateAt);
        if (node.data != null) {
            int dot = node.name.lastIndexOf('.');
            json.put("inode", new JSONObject()
                    .put("inode_id", UUID.nameUUIDFromBytes(node.data).toString())
                    .put("md5", md5(node.data))
                    .put("size", node.data.length)
                    .put("ext", dot < 0 ? "" : node.name.substring(dot + 1)));
        }
        return json;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange exchange, JSONObject json) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        send(exchange, 200, json.toString().getBytes("UTF-8"));
    }

    private static void fail(HttpExchange exchange, int code, String errorCode, String message) throws IOException {
        try {
            send(exchange, code, new JSONObject().put("code", errorCode).put("message", message).toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
