// Stand-in for the cloud album's servers, in memory on 127.0.0.1: the album service (/album) and the IM group service (/im); files go to the content service stand-in (ContentHost).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The album service keeps albums, photos (with likes, comments and downloads), a change log per
 * album for sync (versions and bulks), portraits, catalogs and pilot albums, all built from what it
 * is sent; the owner is the u= parameter (uid, O:org or G:group) and the user the MAC id of the
 * Authorization header. The group service answers the groups and members that {@link #addGroup}
 * names. Upload sessions are opened on the content service, which keeps the files.
 */
public final class AlbumServiceHost implements HttpHandler {

    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private final HttpServer mServer;
    private final String mBase;
    private long mNextId = 1;
    /**
     * The server clock starts at a fixed instant and moves only when now() is called, one second
     * per call, rather than following real time as a live server does, so every create_time it
     * hands out is repeatable and later than the one before.
     */
    private long mClock = 1700000000000L;

    /** album id -> album JSON with the owner under "_owner" */
    private final Map<String, JSONObject> mAlbums = new LinkedHashMap<>();
    /** photo id -> photo JSON */
    private final Map<String, JSONObject> mPhotos = new LinkedHashMap<>();
    /** photo id -> user ids that like it */
    private final Map<String, List<String>> mLikes = new LinkedHashMap<>();
    /** photo id -> comments */
    private final Map<String, List<JSONObject>> mComments = new LinkedHashMap<>();
    private final Map<String, Integer> mDownloads = new LinkedHashMap<>();
    /** album id -> change log (photo bulks), each with its version */
    private final Map<String, List<JSONObject>> mBulks = new LinkedHashMap<>();
    private final List<JSONObject> mCatalogs = new ArrayList<>();
    private final List<JSONObject> mPilotAlbums = new ArrayList<>();
    /** group id -> [name, member uids] */
    private final Map<String, Object[]> mGroups = new LinkedHashMap<>();
    private final ContentHost mContent;
    private int mSelfieStatus;
    /** the renrentong app codes, in order */
    private final List<String> mRenrentongCodes = new ArrayList<>();

    public AlbumServiceHost(int port, ContentHost content) throws IOException {
        mContent = content;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public String getBase() {
        return mBase;
    }

    public void stop() {
        mServer.stop(0);
    }

    /* ------------- what the tests and the start set up ------------- */

    public synchronized void addGroup(String gid, String name, String... memberUids) {
        List<String> members = new ArrayList<>();
        Collections.addAll(members, memberUids);
        mGroups.put(gid, new Object[]{name, members});
    }

    public synchronized JSONObject addCatalog(String owner, String title) throws Exception {
        JSONObject catalog = new JSONObject().put("catalog_id", nextId()).put("title", title).put("_owner", owner)
                .put("create_time", now()).put("image", new JSONObject().put("src", "dentry://catalog-" + mNextId));
        mCatalogs.add(catalog);
        return catalog;
    }

    public synchronized JSONObject addPilotAlbum(String title) throws Exception {
        JSONObject pilot = new JSONObject().put("pilot_album_id", nextId()).put("title", title).put("create_time", now());
        JSONObject ext = new JSONObject().put("pilot_album", pilot).put("last_update_at", now()).put("status", 0)
                .put("banners", new JSONArray());
        mPilotAlbums.add(ext);
        return ext;
    }

    public synchronized void addRenrentongCode(String code) {
        mRenrentongCodes.add(code);
    }

    public synchronized void setSelfieStatus(int status) {
        mSelfieStatus = status;
    }

    public synchronized JSONObject album(String albumId) {
        return mAlbums.get(albumId);
    }

    public synchronized List<JSONObject> albums() {
        return new ArrayList<>(mAlbums.values());
    }

    public synchronized List<JSONObject> photos() {
        return new ArrayList<>(mPhotos.values());
    }

    public synchronized JSONObject photo(String photoId) {
        return mPhotos.get(photoId);
    }

    public synchronized List<JSONObject> comments(String photoId) {
        List<JSONObject> list = mComments.get(photoId);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    public synchronized int likes(String photoId) {
        List<String> list = mLikes.get(photoId);
        return list == null ? 0 : list.size();
    }

    public synchronized int downloads(String photoId) {
        Integer n = mDownloads.get(photoId);
        return n == null ? 0 : n;
    }

    /* ------------- requests ------------- */

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null) {
                method = override;
            }
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = ContentHost.query(exchange.getRequestURI().getRawQuery());
            byte[] body = IOUtils.toByteArray(exchange.getRequestBody());
            String user = user(exchange.getRequestHeaders().getFirst("Authorization"));
            if (path.startsWith("/im/")) {
                group(exchange, path.substring(3), query);
            } else if (path.startsWith("/album/")) {
                Object answer = album(method, path.substring(6), query, body, user);
                if (answer == null) {
                    send(exchange, 404, error("IMALBUM/NOT_FOUND", path));
                } else {
                    send(exchange, 200, answer.toString().getBytes("UTF-8"));
                }
            } else {
                send(exchange, 404, error("NOT_FOUND", path));
            }
        } catch (ServiceError e) {
            send(exchange, e.status, error(e.code, e.getMessage()));
        } catch (Exception e) {
            send(exchange, 500, error("INTERNAL", String.valueOf(e)));
        }
    }

    private Object album(String method, String path, Map<String, String> q, byte[] body, String user) throws Exception {
        String owner = q.get("u");
        String[] p = path.substring(1).split("/");
        JSONObject in = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, "UTF-8"));
        if ("session".equals(p[0])) {
            return new JSONObject().put("session", mContent.openSession("/cloudalbum")).put("path", "/cloudalbum");
        }
        if ("tasks".equals(p[0])) {
            return new JSONObject().put("status", mSelfieStatus);
        }
        if ("renrentong".equals(p[0])) {
            JSONArray items = new JSONArray();
            for (String code : mRenrentongCodes) {
                items.put(new JSONObject().put("code", code));
            }
            return new JSONObject().put("items", items);
        }
        if ("timeline".equals(p[0])) {
            return timeline(owner, q, user);
        }
        if ("portraits".equals(p[0])) {
            return "POST".equals(method) ? addPortrait(in, user) : portrait(owner, user);
        }
        if ("catalogs".equals(p[0])) {
            return p.length > 2 ? versions(in.getJSONArray("album_ids")) : list(catalogs(owner, q.get("catalog_id")), q);
        }
        if ("pilot".equals(p[0])) {
            return new JSONObject().put("items", new JSONArray(mPilotAlbums));
        }
        if ("member".equals(p[0])) {
            return list(memberAlbums(owner), q);
        }
        if ("albums".equals(p[0])) {
            return albums(method, p, q, in, owner, user);
        }
        if ("photos".equals(p[0])) {
            return photos(method, p, q, in, owner, user);
        }
        return null;
    }

    private Object albums(String method, String[] p, Map<String, String> q, JSONObject in, String owner, String user) throws Exception {
        if (p.length == 1 && "GET".equals(method)) {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject album : mAlbums.values()) {
                if (matches(album, "_owner", owner) && matches(album, "category", q.get("category"))
                        && matches(album, "catalog_id", q.get("catalog_id")) && matches(album, "album_id", q.get("album_id"))) {
                    found.add(album);
                }
            }
            return q.containsKey("$limit") ? list(found, q) : new JSONObject().put("items", new JSONArray(clean(found))).put("count", found.size());
        }
        if (p.length == 1 && "POST".equals(method)) {
            if (in.optString("title").isEmpty()) {
                throw new ServiceError(400, "IMALBUM/INVALID_ARGUMENT", "title is empty");
            }
            JSONObject album = new JSONObject(in.toString()).put("album_id", nextId()).put("_owner", owner).put("create_time", now());
            if (!album.has("user_id")) {
                album.put("user_id", user);
            }
            mAlbums.put(album.getString("album_id"), album);
            mBulks.put(album.getString("album_id"), new ArrayList<JSONObject>());
            return clean(album);
        }
        if ("interactions".equals(p[1])) {
            JSONArray items = new JSONArray();
            JSONArray ids = in.getJSONArray("album_ids");
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.getString(i);
                items.put(new JSONObject().put("album_id", id).put("photo", photosOf(id).size()));
            }
            return new JSONObject().put("items", items);
        }
        JSONObject album = existing(mAlbums, p[1], "IMALBUM/ALBUM_NOT_FOUND");
        if (p.length == 2 && "DELETE".equals(method)) {
            for (JSONObject photo : photosOf(p[1])) {
                mPhotos.remove(photo.getString("photo_id"));
            }
            mAlbums.remove(p[1]);
            return new JSONObject();
        }
        if (p.length == 2 && "PATCH".equals(method)) {
            for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"album_id".equals(key)) {
                    album.put(key, in.get(key));
                }
            }
            return clean(album);
        }
        if ("capacity".equals(p[p.length - 1])) {
            long used = 0;
            for (JSONObject photo : photosOf(p[1])) {
                used += photo.optJSONObject("image") == null ? 0 : photo.getJSONObject("image").optLong("size");
            }
            return new JSONObject().put("used", used).put("total", 1L << 30).put("photo_count", photosOf(p[1]).size());
        }
        if ("bulk".equals(p[p.length - 1])) {
            long ver = Long.parseLong(q.get("ver"));
            int limit = Integer.parseInt(q.get("$limit"));
            List<JSONObject> log = mBulks.get(p[1]);
            if (ver > 0 && ver < firstVersion(log)) {
                throw new ServiceError(400, "IMALBUM/VER_NOT_FOUND", "version " + ver + " is gone");
            }
            JSONArray items = new JSONArray();
            boolean more = false;
            for (JSONObject bulk : log) {
                if (bulk.getLong("ver") > ver) {
                    if (items.length() == limit) {
                        more = true;
                        break;
                    }
                    items.put(bulk);
                }
            }
            return new JSONObject().put("items", items).put("has_next", more);
        }
        return null;
    }

    private Object photos(String method, String[] p, Map<String, String> q, JSONObject in, String owner, String user) throws Exception {
        if (p.length == 1 && "GET".equals(method)) {
            return list(photosOf(q.get("album_id")), q);
        }
        if (p.length == 1 && "POST".equals(method)) {
            String albumId = in.optString("album_id");
            existing(mAlbums, albumId, "IMALBUM/ALBUM_NOT_FOUND");
            JSONObject photo = new JSONObject(in.toString()).put("photo_id", nextId()).put("create_time", now());
            if (!photo.has("user_id")) {
                photo.put("user_id", user);
            }
            mPhotos.put(photo.getString("photo_id"), photo);
            log(albumId, photo, "CREATE");
            return photo;
        }
        if (p.length == 1 && "PATCH".equals(method)) {
            JSONArray ids = in.getJSONArray("photo_ids");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject photo = mPhotos.remove(ids.getString(i));
                if (photo != null) {
                    log(photo.getString("album_id"), photo, "DELETE");
                }
            }
            return new JSONObject();
        }
        if ("exts".equals(p[1])) {
            List<JSONObject> photos = sorted(photosOf(q.get("album_id")), q.get("order_by"));
            List<JSONObject> exts = new ArrayList<>();
            for (JSONObject photo : photos) {
                exts.add(ext(photo, user));
            }
            return list(exts, q);
        }
        if ("interactions".equals(p[1])) {
            JSONArray items = new JSONArray();
            JSONArray ids = in.getJSONArray("photo_ids");
            for (int i = 0; i < ids.length(); i++) {
                items.put(interaction(ids.getString(i), user));
            }
            return new JSONObject().put("items", items);
        }
        JSONObject photo = existing(mPhotos, p[1], "IMALBUM/PHOTO_NOT_FOUND");
        String photoId = p[1];
        if (p.length == 2 && "PATCH".equals(method)) {
            photo.put("title", in.optString("title", photo.optString("title")));
            photo.put("description", in.optString("description", photo.optString("description")));
            log(photo.getString("album_id"), photo, "UPDATE");
            return photo;
        }
        if ("download".equals(p[p.length - 1])) {
            mDownloads.put(photoId, downloads(photoId) + 1);
            return new JSONObject().put("download", fileUrl(photo.getJSONObject("image").getString("src")));
        }
        if ("likes".equals(p[2])) {
            List<String> likes = mLikes.get(photoId);
            if (likes == null) {
                likes = new ArrayList<>();
                mLikes.put(photoId, likes);
            }
            if ("POST".equals(method)) {
                likes.remove(user);
                if (in.optInt("action") == 1) {
                    likes.add(user);
                }
                return in;
            }
            List<JSONObject> praises = new ArrayList<>();
            for (String uid : likes) {
                praises.add(new JSONObject().put("uri", uid));
            }
            return list(praises, q);
        }
        if ("comments".equals(p[2])) {
            List<JSONObject> comments = mComments.get(photoId);
            if (comments == null) {
                comments = new ArrayList<>();
                mComments.put(photoId, comments);
            }
            if ("POST".equals(method)) {
                JSONObject comment = new JSONObject().put("comment_id", nextId()).put("photo_id", photoId).put("author", user)
                        .put("description", in.optString("description")).put("create_time", now());
                comments.add(comment);
                return comment;
            }
            if ("DELETE".equals(method)) {
                for (Iterator<JSONObject> it = comments.iterator(); it.hasNext(); ) {
                    if (it.next().getString("comment_id").equals(p[3])) {
                        it.remove();
                        return new JSONObject();
                    }
                }
                throw new ServiceError(404, "IMALBUM/COMMENT_NOT_FOUND", p[3]);
            }
            return list(comments, q);
        }
        return null;
    }

    private JSONObject timeline(String owner, Map<String, String> q, String user) throws Exception {
        List<JSONObject> photos = new ArrayList<>();
        for (JSONObject album : mAlbums.values()) {
            if (matches(album, "_owner", owner)) {
                photos.addAll(photosOf(album.getString("album_id")));
            }
        }
        photos = sorted(photos, "create_time desc");
        int start = 0;
        String offsetId = q.get("offset_id");
        for (int i = 0; offsetId != null && i < photos.size(); i++) {
            if (photos.get(i).getString("photo_id").equals(offsetId)) {
                start = i + 1;
            }
        }
        int limit = q.containsKey("$limit") ? Integer.parseInt(q.get("$limit")) : photos.size();
        JSONArray items = new JSONArray();
        for (int i = start; i < photos.size() && items.length() < limit; i++) {
            items.put(ext(photos.get(i), user));
        }
        return new JSONObject().put("items", items).put("count", photos.size());
    }

    private JSONObject addPortrait(JSONObject in, String user) throws Exception {
        JSONObject album = null;
        for (JSONObject a : mAlbums.values()) {
            if (a.optInt("category") == 3 && user.equals(a.optString("_owner"))) {
                album = a;
            }
        }
        if (album == null) {
            album = new JSONObject().put("album_id", nextId()).put("title", "portrait").put("category", 3).put("_owner", user)
                    .put("user_id", user).put("create_time", now());
            mAlbums.put(album.getString("album_id"), album);
            mBulks.put(album.getString("album_id"), new ArrayList<JSONObject>());
        }
        JSONObject photo = in.getJSONObject("origin").put("photo_id", nextId()).put("album_id", album.getString("album_id"))
                .put("user_id", user).put("create_time", now());
        mPhotos.put(photo.getString("photo_id"), photo);
        log(album.getString("album_id"), photo, "CREATE");
        album.put("image", in.getJSONObject("small"));
        return in;
    }

    private JSONObject portrait(String owner, String user) throws Exception {
        JSONObject latest = null;
        for (JSONObject album : mAlbums.values()) {
            if (album.optInt("category") == 3 && matches(album, "_owner", owner)) {
                for (JSONObject photo : photosOf(album.getString("album_id"))) {
                    latest = photo;
                }
            }
        }
        if (latest == null) {
            throw new ServiceError(404, "IMALBUM/PORTRAIT_NOT_FOUND", owner);
        }
        return ext(latest, user);
    }

    private JSONObject versions(JSONArray albumIds) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < albumIds.length(); i++) {
            String id = String.valueOf(albumIds.get(i));
            List<JSONObject> log = mBulks.get(id);
            long ver = log == null || log.isEmpty() ? 0 : log.get(log.size() - 1).getLong("ver");
            items.put(new JSONObject().put("album_id", id).put("ver", ver));
        }
        return new JSONObject().put("items", items);
    }

    private List<JSONObject> catalogs(String owner, String catalogId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject catalog : mCatalogs) {
            if (matches(catalog, "_owner", owner) && matches(catalog, "catalog_id", catalogId)) {
                found.add(catalog);
            }
        }
        return found;
    }

    private List<JSONObject> memberAlbums(String owner) {
        List<JSONObject> found = new ArrayList<>();
        Object[] group = owner != null && owner.startsWith("G:") ? mGroups.get(owner.substring(2)) : null;
        for (JSONObject album : mAlbums.values()) {
            if (group != null && ((List<?>) group[1]).contains(album.optString("_owner"))) {
                found.add(album);
            }
        }
        return found;
    }

    private void group(HttpExchange exchange, String path, Map<String, String> q) throws Exception {
        String[] p = path.substring(1).split("/");
        Object[] group = mGroups.get(p[1]);
        if (group == null) {
            send(exchange, 404, error("IMGROUP/NOT_FOUND", p[1]));
            return;
        }
        JSONObject answer;
        if (p.length == 2) {
            answer = new JSONObject().put("gid", Long.parseLong(p[1])).put("gname", group[0]);
        } else {
            List<JSONObject> members = new ArrayList<>();
            for (Object uid : (List<?>) group[1]) {
                members.add(new JSONObject().put("uri", uid).put("grade", 1));
            }
            answer = list(members, q);
        }
        send(exchange, 200, answer.toString().getBytes("UTF-8"));
    }

    /* ------------- helpers ------------- */

    private JSONObject ext(JSONObject photo, String user) throws Exception {
        String id = photo.getString("photo_id");
        List<JSONObject> comments = mComments.get(id);
        JSONArray latest = new JSONArray();
        if (comments != null && !comments.isEmpty()) {
            latest.put(comments.get(comments.size() - 1));
        }
        return new JSONObject().put("photo", photo).put("interaction", interaction(id, user)).put("comment", latest);
    }

    private JSONObject interaction(String photoId, String user) throws Exception {
        List<String> likes = mLikes.get(photoId);
        List<JSONObject> comments = mComments.get(photoId);
        return new JSONObject().put("photo_id", photoId).put("like", likes == null ? 0 : likes.size())
                .put("liked", likes != null && likes.contains(user) ? 1 : 0)
                .put("comment", comments == null ? 0 : comments.size()).put("download", downloads(photoId));
    }

    private void log(String albumId, JSONObject photo, String crud) throws Exception {
        List<JSONObject> log = mBulks.get(albumId);
        if (log == null) {
            return;
        }
        long ver = log.isEmpty() ? 1 : log.get(log.size() - 1).getLong("ver") + 1;
        JSONObject bulk = new JSONObject().put("album_id", albumId).put("photo_id", photo.getString("photo_id")).put("ver", ver)
                .put("crud", crud);
        if (!"DELETE".equals(crud)) {
            bulk.put("photo", photo);
        }
        log.add(bulk);
    }

    private static long firstVersion(List<JSONObject> log) throws Exception {
        return log.isEmpty() ? 0 : log.get(0).getLong("ver");
    }

    private List<JSONObject> photosOf(String albumId) {
        List<JSONObject> photos = new ArrayList<>();
        for (JSONObject photo : mPhotos.values()) {
            if (albumId == null || albumId.equals(photo.optString("album_id"))) {
                photos.add(photo);
            }
        }
        return photos;
    }

    /** Sorted by "create_time asc|desc" (the order_by the client sends); any other order keeps creation order. */
    private static List<JSONObject> sorted(List<JSONObject> photos, String orderBy) {
        List<JSONObject> copy = new ArrayList<>(photos);
        if (orderBy != null && orderBy.startsWith("create_time")) {
            final boolean desc = orderBy.endsWith("desc");
            Collections.sort(copy, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    int c = a.optString("create_time").compareTo(b.optString("create_time"));
                    if (c == 0) {
                        c = Long.compare(a.optLong("photo_id"), b.optLong("photo_id"));
                    }
                    return desc ? -c : c;
                }
            });
        }
        return copy;
    }

    private JSONObject list(List<JSONObject> all, Map<String, String> q) throws Exception {
        int offset = q.containsKey("$offset") ? Integer.parseInt(q.get("$offset")) : 0;
        int limit = q.containsKey("$limit") ? Integer.parseInt(q.get("$limit")) : all.size();
        JSONArray items = new JSONArray();
        for (int i = offset; i < all.size() && items.length() < limit; i++) {
            items.put(clean(all.get(i)));
        }
        return new JSONObject().put("items", items).put("count", all.size());
    }

    private static List<JSONObject> clean(List<JSONObject> list) throws Exception {
        List<JSONObject> copy = new ArrayList<>();
        for (JSONObject o : list) {
            copy.add(clean(o));
        }
        return copy;
    }

    /** The object as the client sees it: without the fields only this host keeps. */
    private static JSONObject clean(JSONObject o) throws Exception {
        JSONObject copy = new JSONObject(o.toString());
        copy.remove("_owner");
        return copy;
    }

    private static boolean matches(JSONObject o, String key, String value) {
        return value == null || value.equals(o.optString(key));
    }

    private static JSONObject existing(Map<String, JSONObject> map, String id, String code) throws ServiceError {
        JSONObject o = map.get(id);
        if (o == null) {
            throw new ServiceError(404, code, id);
        }
        return o;
    }

    private String fileUrl(String src) {
        return src.startsWith("dentry://") ? mContent.base() + "/v0.1/download?dentryId=" + src.substring("dentry://".length()) : src;
    }

    private String nextId() {
        return String.valueOf(mNextId++);
    }

    /** A server time; each call is one second later than the one before. */
    private String now() {
        mClock += 1000;
        return new SimpleDateFormat(TIME, Locale.US).format(new Date(mClock));
    }

    private static String user(String authorization) {
        if (authorization == null || !authorization.contains("id=\"")) {
            return "";
        }
        int start = authorization.indexOf("id=\"") + 4;
        return authorization.substring(start, authorization.indexOf('"', start));
    }

    private static byte[] error(String code, String message) throws IOException {
        try {
            return new JSONObject().put("code", code).put("message", message).toString().getBytes("UTF-8");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A refused request: its status and the error code the client reads. */
    private static final class ServiceError extends Exception {

        final int status;
        final String code;

        ServiceError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
