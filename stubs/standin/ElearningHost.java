// Stand-in for the e-learning services (recommend/activity, search, my study, ...), in memory on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The e-learning services the app's data layers call, answered from what was put into it. Errors are
 * {"code", "message"} bodies as the services send them.
 */
public final class ElearningHost implements HttpHandler {
    private final HttpServer mServer;

    /** activity jump data -> page url; ended activities -> the message shown instead */
    private final Map<String, String> mJumps = new ConcurrentHashMap<>();
    private final Map<String, String> mEndedActivities = new ConcurrentHashMap<>();
    private final List<JSONObject> mCourseIntroQas = new ArrayList<>();

    public ElearningHost(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    // ---------- recommend / activity service ----------

    public void addActivity(String jumpData, String cmpUrl) {
        mJumps.put(jumpData, cmpUrl);
    }

    public void endActivity(String jumpData, String message) {
        mJumps.remove(jumpData);
        mEndedActivities.put(jumpData, message);
    }

    public synchronized void addCourseIntroQa(String question, String answer) throws Exception {
        mCourseIntroQas.add(new JSONObject().put("question", question).put("answer", answer));
    }

    private Object jump(Map<String, String> query) throws Exception {
        String jumpData = query.get("jump_data");
        if (mEndedActivities.containsKey(jumpData)) {
            throw new Failure(400, "WAF/ACTIVITY_BUSINESS_EXCEPTION", mEndedActivities.get(jumpData));
        }
        if (!mJumps.containsKey(jumpData)) {
            throw new Failure(404, "WAF/ACTIVITY_NOT_FOUND", "no activity for " + jumpData);
        }
        return new JSONObject().put("cmp_url", mJumps.get(jumpData));
    }

    private synchronized Object courseIntroQas(Map<String, String> query) throws Exception {
        return page(mCourseIntroQas, query, "items").put("count", mCourseIntroQas.size());
    }

    // ---------- search (recommend service) ----------

    /** type -> published resources {custom_type, custom_id, title} */
    private final List<JSONObject> mResources = new ArrayList<>();
    private volatile String mSearchDown;

    public synchronized void addResource(String customType, String customId, String title) throws Exception {
        mResources.add(new JSONObject().put("custom_type", customType).put("custom_id", customId).put("title", title));
    }

    /** Searches fail with a server error and this message until called with null. */
    public void failSearches(String message) {
        mSearchDown = message;
    }

    private synchronized Object search(Map<String, String> query) throws Exception {
        if (mSearchDown != null) {
            throw new Failure(500, "ELEARNING/SEARCH_UNAVAILABLE", mSearchDown);
        }
        String key = query.containsKey("key") ? query.get("key") : "";
        List<String> types = java.util.Arrays.asList(String.valueOf(query.get("custom_types")).split(","));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject resource : mResources) {
            if (types.contains(resource.getString("custom_type")) && resource.getString("title").contains(key)) {
                found.add(resource);
            }
        }
        return page(found, query, "items").getJSONArray("items");
    }

    // ---------- my study (emylearnservice) ----------

    /** user id -> study units {unit_id, unit_type, status, had_period, extra, display_info} */
    private final Map<String, List<JSONObject>> mStudies = new ConcurrentHashMap<>();
    private volatile String mStudiesDown;

    public synchronized void addStudy(String userId, JSONObject unit) {
        if (!mStudies.containsKey(userId)) {
            mStudies.put(userId, new ArrayList<JSONObject>());
        }
        mStudies.get(userId).add(unit);
    }

    /** Study lists fail with a server error and this message until called with null. */
    public void failStudies(String message) {
        mStudiesDown = message;
    }

    private synchronized Object studies(String userId, Map<String, String> query) throws Exception {
        if (mStudiesDown != null) {
            throw new Failure(500, "ELEARNING/STUDY_UNAVAILABLE", mStudiesDown);
        }
        List<String> status = query.containsKey("status") ? java.util.Arrays.asList(query.get("status").split(",")) : null;
        List<String> types = query.containsKey("unit_type") ? java.util.Arrays.asList(query.get("unit_type").split(",")) : null;
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> all = mStudies.containsKey(userId) ? mStudies.get(userId) : new ArrayList<JSONObject>();
        for (JSONObject unit : all) {
            if ((status == null || status.contains(String.valueOf(unit.getInt("status"))))
                    && (types == null || types.contains(unit.getString("unit_type")))) {
                found.add(unit);
            }
        }
        return page(found, query, "items").put("count", found.size());
    }

    // ---------- e-learning project (elearning/host) ----------

    /** project id -> its study channel types; float icons by project */
    private final Map<String, List<String>> mProjectChannels = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mFloatIcons = new ConcurrentHashMap<>();

    public void setProjectChannels(String projectId, String... types) {
        mProjectChannels.put(projectId, java.util.Arrays.asList(types));
    }

    public void setFloatIcon(String projectId, String iconUrl, String cmp) throws Exception {
        mFloatIcons.put(projectId, new JSONObject().put("icon_url", iconUrl).put("cmp", cmp));
    }

    private Object project(String projectId, String what) throws Exception {
        if (!mProjectChannels.containsKey(projectId)) {
            throw new Failure(404, "ELEARNING/PROJECT_NOT_FOUND", "no project " + projectId);
        }
        if ("channels".equals(what)) {
            JSONArray items = new JSONArray();
            for (String type : mProjectChannels.get(projectId)) {
                items.put(new JSONObject().put("type", type));
            }
            return new JSONObject().put("items", items);
        }
        if ("float_icon".equals(what)) {
            return mFloatIcons.containsKey(projectId) ? mFloatIcons.get(projectId) : new JSONObject();
        }
        return "ok";
    }

    // ---------- questions (eqa/host) ----------

    private final List<JSONObject> mQuestions = new ArrayList<>();

    /** The questions asked so far. */
    public synchronized List<JSONObject> questions() {
        return new ArrayList<>(mQuestions);
    }

    private synchronized Object createQuestion(String body) throws Exception {
        JSONObject question = new JSONObject(body);
        if (question.optString("content").trim().isEmpty() || !question.has("user_id")) {
            throw new Failure(400, "ELEARNING/INVALID_ARGUMENT", "content and user_id are required");
        }
        mQuestions.add(question);
        return question;
    }

    // ---------- plumbing ----------

    private static final class Failure extends Exception {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static JSONObject page(List<JSONObject> all, Map<String, String> query, String itemsKey) throws Exception {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 0;
        int size = query.containsKey("size") ? Integer.parseInt(query.get("size")) : all.size();
        JSONArray items = new JSONArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            items.put(all.get(i));
        }
        return new JSONObject().put(itemsKey, items);
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(key, query.containsKey(key) ? query.get(key) + "," + value : value);
            }
        }
        return query;
    }

    private Object route(String method, String path, Map<String, String> query, String body) throws Exception {
        if ("POST".equals(method) && "/v1/questions".equals(path)) {
            return createQuestion(body);
        }
        String[] parts = path.split("/");
        if ("GET".equals(method) && parts.length == 5 && "v1".equals(parts[1]) && "projects".equals(parts[2])) {
            return project(parts[3], parts[4]);
        }
        if ("GET".equals(method) && parts.length == 5 && "v2".equals(parts[1]) && "users".equals(parts[2])
                && "studies".equals(parts[4])) {
            return studies(parts[3], query);
        }
        if ("GET".equals(method) && "/v1/activities/jump".equals(path)) {
            return jump(query);
        }
        if ("GET".equals(method) && "/v1/recommends/solrs".equals(path)) {
            return search(query);
        }
        if ("GET".equals(method) && "/v1/course_intro/qas".equals(path)) {
            return courseIntroQas(query);
        }
        throw new Failure(404, "WAF/URI_NOT_FOUND", method + " " + path);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = String.valueOf(route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query(exchange),
                    new String(readAll(exchange.getRequestBody()), "UTF-8")));
        } catch (Failure failure) {
            status = failure.status;
            body = "{\"code\":" + JSONObject.quote(failure.code) + ",\"message\":" + JSONObject.quote(failure.getMessage()) + "}";
        } catch (Exception e) {
            status = 500;
            body = "{\"code\":\"WAF/INTERNAL_SERVER_ERROR\",\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        exchange.close();
    }
}
