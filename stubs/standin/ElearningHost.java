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
public class ElearningHost implements HttpHandler {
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

    /** the channels whose target id was asked for */
    private final List<String> mTargetRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    public List<String> targetRequests() {
        return new ArrayList<>(mTargetRequests);
    }

    private Object project(String projectId, String what, String channel) throws Exception {
        if (!mProjectChannels.containsKey(projectId)) {
            throw new Failure(404, "ELEARNING/PROJECT_NOT_FOUND", "no project " + projectId);
        }
        if ("channels".equals(what) && channel == null) {
            JSONArray items = new JSONArray();
            for (String type : mProjectChannels.get(projectId)) {
                items.put(new JSONObject().put("type", type));
            }
            return new JSONObject().put("items", items);
        }
        if ("channels".equals(what) && channel != null) {
            mTargetRequests.add(channel);
            return new JSONObject().put("target_id", projectId + "-" + channel);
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

    // ---------- enrolment (eenroll/api, eenroll/gateway) and its uploads (cs_host) ----------

    /** unit id -> {start, end (ms), limit, form (items), price, audit} */
    private final Map<String, JSONObject> mEnrollUnits = new ConcurrentHashMap<>();
    /** "unit/user" -> enrolment {id, unit_id, user_id, form?} */
    private final Map<String, JSONObject> mEnrollments = new ConcurrentHashMap<>();
    /** The content service (cs_host) the enrolment's upload sessions open into; none: sessions lead nowhere. */
    private ContentHost mContentHost;

    /** A unit open for enrolment from start to end (ms), limit 0 = no limit, a form (items), a price (null = free). */
    public void addEnrollUnit(String unitId, long start, long end, int limit, JSONArray form, String price, boolean audit)
            throws Exception {
        mEnrollUnits.put(unitId, new JSONObject().put("start", start).put("end", end).put("limit", limit)
                .put("form", form).put("price", price == null ? JSONObject.NULL : price).put("audit", audit));
    }

    /** Whether the user paid the unit's enrolment: never, here (the payment service is not rebuilt). */
    protected boolean isEnrollmentPaid(String unitId, String userId) {
        return false;
    }

    /** The form settings of the unit's enrolment ({code: value}), or null when none was sent. */
    public synchronized JSONObject enrollForm(String unitId) {
        for (JSONObject enrolment : mEnrollments.values()) {
            if (unitId.equals(enrolment.optString("unit_id")) && enrolment.has("form")) {
                return enrolment.optJSONObject("form");
            }
        }
        return null;
    }

    /** The content service that the upload sessions handed to the app open into. */
    public void useContentHost(ContentHost host) {
        mContentHost = host;
    }

    private static String userOf(String authorization) {
        int mark = authorization == null ? -1 : authorization.indexOf("\"mac-");
        return mark < 0 ? null : authorization.substring(mark + 5, authorization.indexOf('"', mark + 1));
    }

    private JSONObject unit(String unitId) throws Exception {
        if (!mEnrollUnits.containsKey(unitId)) {
            throw new Failure(404, "ENROLL/UNIT_NOT_FOUND", "no unit " + unitId);
        }
        return mEnrollUnits.get(unitId);
    }

    private JSONObject enrolment(String unitId, String userId) {
        return userId == null ? null : mEnrollments.get(unitId + "/" + userId);
    }

    private JSONObject enrolmentById(String id) throws Exception {
        for (JSONObject enrolment : mEnrollments.values()) {
            if (enrolment.getString("id").equals(id)) {
                return enrolment;
            }
        }
        throw new Failure(404, "ENROLL/NOT_FOUND", "no enrolment " + id);
    }

    /** The enrolment as the client reads it: status 0 pending audit, 1 accepted, 12 waiting for payment. */
    private JSONObject view(JSONObject enrolment) throws Exception {
        JSONObject unit = unit(enrolment.getString("unit_id"));
        int status = !unit.isNull("price") && !isEnrollmentPaid(enrolment.getString("unit_id"), enrolment.getString("user_id"))
                ? 12 : unit.getBoolean("audit") ? 0 : 1;
        JSONObject view = new JSONObject().put("id", enrolment.getString("id")).put("unit_id", enrolment.getString("unit_id"))
                .put("status", status);
        if (enrolment.has("form")) {
            view.put("user_enroll_form", new JSONObject().put("settings", enrolment.getJSONObject("form")));
        }
        return view;
    }

    private synchronized Object entrance(String unitId, String userId) throws Exception {
        JSONObject unit = unit(unitId);
        int count = 0;
        for (String key : mEnrollments.keySet()) {
            count += key.startsWith(unitId + "/") ? 1 : 0;
        }
        JSONObject enrolment = enrolment(unitId, userId);
        long now = System.currentTimeMillis();
        int status;
        JSONObject answer = new JSONObject();
        if (userId == null) {
            status = 0;
        } else if (enrolment != null) {
            int state = view(enrolment).getInt("status");
            if (unit.getJSONArray("form").length() > 0 && !enrolment.has("form")) {
                status = 8;
            } else if (state == 12) {
                status = 6;
                answer.put("pay_order", new JSONObject().put("order_id", "order-" + enrolment.getString("id"))
                        .put("pay_url", "cmp://com.nd.sdp.component.payment/pay?order_id=order-" + enrolment.getString("id")));
            } else {
                status = state == 0 ? 5 : 1;
            }
        } else if (now < unit.getLong("start")) {
            status = 3;
        } else if (now > unit.getLong("end")) {
            status = 4;
        } else if (unit.getInt("limit") > 0 && count >= unit.getInt("limit")) {
            status = 7;
        } else {
            status = 2;
        }
        return answer.put("status", status).put("start", unit.getLong("start")).put("end", unit.getLong("end"))
                .put("limit", unit.getInt("limit")).put("enrolled_count", count)
                .put("display_amount", unit.isNull("price") ? JSONObject.NULL : unit.getString("price"));
    }

    private synchronized Object enroll(String unitId, String userId) throws Exception {
        if (userId == null) {
            throw new Failure(401, "ENROLL/UNAUTHORIZED", "sign in first");
        }
        if (!"2".equals(String.valueOf(((JSONObject) entrance(unitId, userId)).getInt("status")))
                && enrolment(unitId, userId) == null) {
            throw new Failure(400, "ENROLL/NOT_OPEN", "enrolment is not open");
        }
        JSONObject enrolment = enrolment(unitId, userId);
        if (enrolment == null) {
            enrolment = new JSONObject().put("id", java.util.UUID.randomUUID().toString()).put("unit_id", unitId)
                    .put("user_id", userId);
            mEnrollments.put(unitId + "/" + userId, enrolment);
        }
        return view(enrolment);
    }

    private synchronized Object updateForm(String id, String body) throws Exception {
        JSONObject enrolment = enrolmentById(id);
        JSONObject settings = new JSONObject(body).getJSONObject("settings");
        JSONArray form = unit(enrolment.getString("unit_id")).getJSONArray("form");
        for (int i = 0; i < form.length(); i++) {
            JSONObject item = form.getJSONObject(i);
            if (item.optBoolean("required") && !"attachment".equals(item.optString("input_type"))
                    && !settings.has(item.getString("code"))) {
                throw new Failure(400, "ENROLL/FORM_INCOMPLETE", item.getString("name") + " is required");
            }
        }
        enrolment.put("form", settings);
        return new JSONObject().put("settings", settings);
    }

    private synchronized Object formDetail(String id, String base) throws Exception {
        JSONObject enrolment = enrolmentById(id);
        JSONArray files = new JSONArray();
        JSONObject settings = enrolment.optJSONObject("form");
        if (settings != null) {
            for (java.util.Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                JSONArray values = settings.optJSONArray(keys.next());
                for (int i = 0; values != null && i < values.length(); i++) {
                    String value = values.optString(i);
                    if (value.startsWith("CS:")) {
                        String file = value.substring(3);
                        String content = mContentHost == null ? base : mContentHost.base();
                        files.put(new JSONObject().put("id", file).put("urls", new JSONArray().put(content + "/v0.1/download?dentryId=" + file)));
                    }
                }
            }
        }
        return new JSONObject().put("setting_files", files);
    }

    private synchronized Object latest(String unitId, String userId) throws Exception {
        JSONObject enrolment = enrolment(unitId, userId);
        if (enrolment == null) {
            throw new Failure(404, "ENROLL/NOT_FOUND", "no enrolment");
        }
        return view(enrolment);
    }

    // ---------- recommendations (recom_host): banners, recommend places, tags ----------

    private final List<JSONObject> mBanners = new ArrayList<>();
    private final List<JSONObject> mRecommends = new ArrayList<>();
    private final List<JSONObject> mTags = new ArrayList<>();

    public synchronized void addBanner(JSONObject banner) {
        mBanners.add(banner);
    }

    /** A recommend place {recommend_config: {id, custom_type}, recommend_content_list: [...]}. */
    public synchronized void addRecommend(JSONObject place) {
        mRecommends.add(place);
    }

    public synchronized void addTag(JSONObject tag) {
        mTags.add(tag);
    }

    private static JSONObject entry(List<JSONObject> data) throws Exception {
        return new JSONObject().put("code", 0).put("data", new JSONArray(data));
    }

    // ---------- courses (ecourse_host) ----------

    /** course id -> {id, title, catalog (node with children), resources by "kind/id"} */
    private final Map<String, JSONObject> mCourses = new ConcurrentHashMap<>();
    private final List<JSONObject> mVrProgress = new ArrayList<>();
    private final List<String> mAccessRequests = new ArrayList<>();

    public void addCourse(String courseId, String title, JSONArray chapters) throws Exception {
        mCourses.put(courseId, new JSONObject().put("id", courseId).put("title", title)
                .put("catalog", new JSONObject().put("id", courseId).put("title", title).put("children", chapters))
                .put("resources", new JSONObject()));
    }

    /** A resource of a course: kind is videos, ndr_videos, documents, ndr_documents, urls or vrs. */
    public void addCourseResource(String courseId, String kind, String id, String title, String url) throws Exception {
        mCourses.get(courseId).getJSONObject("resources").put(kind + "/" + id,
                new JSONObject().put("id", id).put("title", title).put("url", url));
    }

    /** The VR progress uploads received: {course_id, vr_id, encode}. */
    public synchronized List<JSONObject> vrProgress() {
        return new ArrayList<>(mVrProgress);
    }

    public synchronized List<String> accessRequests() {
        return new ArrayList<>(mAccessRequests);
    }

    private synchronized Object course(String method, String[] p, String body) throws Exception {
        JSONObject course = mCourses.get(p[3]);
        if (course == null) {
            throw new Failure(404, "COURSE/NOT_FOUND", "no course " + p[3]);
        }
        if (p.length == 4) {
            return new JSONObject().put("id", course.getString("id")).put("title", course.getString("title"));
        }
        if (p.length == 5 && "catalogs".equals(p[4])) {
            return course.getJSONObject("catalog");
        }
        if ("POST".equals(method) && p.length == 5 && "access".equals(p[4])) {
            new JSONObject(body); // the service takes a JSON object
            mAccessRequests.add(p[3]);
            return "ok";
        }
        if ("POST".equals(method) && p.length == 7 && "progress".equals(p[6])) {
            mVrProgress.add(new JSONObject().put("course_id", p[3]).put("vr_id", p[5])
                    .put("encode", new JSONObject(body).getString("encode")));
            return "ok";
        }
        JSONObject resource = p.length == 6 ? course.getJSONObject("resources").optJSONObject(p[4] + "/" + p[5]) : null;
        if (resource == null) {
            throw new Failure(404, "COURSE/RESOURCE_NOT_FOUND", "no resource " + String.join("/", p));
        }
        return resource;
    }

    // ---------- compulsory study (eforcelearn/host, v1 and v2 paths) ----------

    /** "project/user" -> the user's compulsory tasks {task_id, title, type, rank_num, finished} */
    private final Map<String, List<JSONObject>> mCompulsoryTasks = new ConcurrentHashMap<>();

    public synchronized void addCompulsoryTask(String projectId, String userId, String taskId, String title, int type,
                                               boolean finished) throws Exception {
        String key = projectId + "/" + userId;
        if (!mCompulsoryTasks.containsKey(key)) {
            mCompulsoryTasks.put(key, new ArrayList<JSONObject>());
        }
        mCompulsoryTasks.get(key).add(new JSONObject().put("task_id", taskId).put("title", title).put("type", type)
                .put("user_id", Long.parseLong(userId)).put("rank_num", mCompulsoryTasks.get(key).size() + 1)
                .put("finished", finished));
    }

    /** p: "", version, "projects", project, "users", user, what[, task] */
    private synchronized Object compulsory(String[] p, Map<String, String> query) throws Exception {
        List<JSONObject> tasks = mCompulsoryTasks.containsKey(p[3] + "/" + p[5]) ? mCompulsoryTasks.get(p[3] + "/" + p[5])
                : new ArrayList<JSONObject>();
        if ("today_unfinished".equals(p[6])) {
            int count = 0;
            for (JSONObject task : tasks) {
                count += task.getBoolean("finished") ? 0 : 1;
            }
            return count;
        }
        if (p.length == 8) {
            for (JSONObject task : tasks) {
                if (task.getString("task_id").equals(p[7])) {
                    return task;
                }
            }
            throw new Failure(404, "ELEARNING/TASK_NOT_FOUND", "no task " + p[7]);
        }
        List<JSONObject> ofType = new ArrayList<>();
        for (JSONObject task : tasks) {
            if (!query.containsKey("type") || task.getInt("type") == Integer.parseInt(query.get("type"))) {
                ofType.add(task);
            }
        }
        return page(ofType, query, "items").put("total", ofType.size());
    }

    // ---------- a project's questions and trainings (elearning/host) ----------

    /** project id -> questions {quiz_id, target_id, course_id, catalog_id, content, target_type, replies} */
    private final Map<String, List<JSONObject>> mProjectQuestions = new ConcurrentHashMap<>();
    /** project id -> trainings {item_id, title, cids}; the search conditions {cid, title} */
    private final Map<String, List<JSONObject>> mTrains = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> mTrainConditions = new ConcurrentHashMap<>();
    /** every request received, "METHOD path?query" */
    private final List<String> mRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    public List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    public synchronized List<JSONObject> projectQuestions(String projectId) {
        return new ArrayList<>(listOf(mProjectQuestions, projectId));
    }

    public synchronized void addTrainCondition(String projectId, String cid, String title) throws Exception {
        listOf(mTrainConditions, projectId).add(new JSONObject().put("cid", cid).put("title", title));
    }

    public synchronized void addTrain(String projectId, int itemId, String title, String... cids) throws Exception {
        listOf(mTrains, projectId).add(new JSONObject().put("item_id", itemId).put("title", title)
                .put("cids", new JSONArray(java.util.Arrays.asList(cids))));
    }

    private static List<JSONObject> listOf(Map<String, List<JSONObject>> lists, String key) {
        if (!lists.containsKey(key)) {
            lists.put(key, new ArrayList<JSONObject>());
        }
        return lists.get(key);
    }

    /** p: "", "v1", "projects", project, "questions"[, quiz id, "replies"] */
    private synchronized Object projectQuestions(String method, String[] p, Map<String, String> query,
                                                 Map<String, String> form) throws Exception {
        List<JSONObject> questions = listOf(mProjectQuestions, p[3]);
        if ("POST".equals(method) && p.length == 5) {
            if (!form.containsKey("content") || form.get("content").trim().isEmpty()) {
                throw new Failure(400, "ELEARNING/INVALID_ARGUMENT", "content is required");
            }
            JSONObject question = new JSONObject(form).put("quiz_id", questions.size() + 1).put("replies", new JSONArray());
            questions.add(question);
            return new JSONObject().put("quiz_id", question.getInt("quiz_id"));
        }
        if ("GET".equals(method) && p.length == 5) {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject question : questions) {
                if (question.optString("target_id").equals(query.get("target_id"))
                        && (!query.containsKey("course_id") || question.optString("course_id").equals(query.get("course_id")))) {
                    found.add(question);
                }
            }
            return page(found, query, "items").put("count", found.size());
        }
        int quizId = p.length == 7 && "replies".equals(p[6]) ? Integer.parseInt(p[5]) : 0;
        if (quizId < 1 || quizId > questions.size()) {
            throw new Failure(404, "ELEARNING/QUESTION_NOT_FOUND", "no question " + String.join("/", p));
        }
        JSONArray replies = questions.get(quizId - 1).getJSONArray("replies");
        if ("POST".equals(method)) {
            JSONObject reply = new JSONObject().put("reply_id", replies.length() + 1).put("content", form.get("content"));
            replies.put(reply);
            return reply;
        }
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; i < replies.length(); i++) {
            all.add(replies.getJSONObject(i));
        }
        return page(all, query, "items").put("count", all.size());
    }

    /** p: "", "v1", "projects", project, "trains"[, "conditions"]; or "", "v1", "trains", train */
    private synchronized Object trains(String[] p, Map<String, String> query) throws Exception {
        if (p.length == 6 && "conditions".equals(p[5])) {
            return new JSONObject().put("items", new JSONArray(listOf(mTrainConditions, p[3])));
        }
        List<String> cids = query.containsKey("cids") ? java.util.Arrays.asList(query.get("cids").split(",")) : null;
        String title = query.containsKey("title") ? query.get("title") : "";
        List<JSONObject> found = new ArrayList<>();
        for (List<JSONObject> trains : p.length == 4 ? mTrains.values() : java.util.Collections.singletonList(listOf(mTrains, p[3]))) {
            for (JSONObject train : trains) {
                if (p.length == 4 && String.valueOf(train.getInt("item_id")).equals(p[3])) {
                    return train;
                }
                boolean inCids = cids == null;
                for (int i = 0; !inCids && i < train.getJSONArray("cids").length(); i++) {
                    inCids = cids.contains(train.getJSONArray("cids").getString(i));
                }
                if (p.length == 5 && inCids && train.getString("title").contains(title)) {
                    found.add(train);
                }
            }
        }
        if (p.length != 5) {
            throw new Failure(404, "ELEARNING/TRAIN_NOT_FOUND", "no training " + String.join("/", p));
        }
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : found.size();
        JSONArray items = new JSONArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            items.put(found.get(i));
        }
        return new JSONObject().put("items", items).put("count", found.size());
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
        return params(exchange.getRequestURI().getRawQuery());
    }

    /** The pairs of a query or a form body; a key given twice keeps its values joined by ",". */
    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(key, query.containsKey(key) ? query.get(key) + "," + value : value);
            }
        }
        return query;
    }

    private Object route(String method, String path, Map<String, String> query, byte[] raw, String user, String base)
            throws Exception {
        String body = new String(raw, "UTF-8");
        String[] p = path.split("/");
        if (p.length >= 4 && "v1".equals(p[1]) && "units".equals(p[2])) {
            if ("GET".equals(method) && p.length == 5 && "entrance".equals(p[4])) {
                return entrance(p[3], user);
            }
            if ("POST".equals(method) && p.length == 5 && "enrollments".equals(p[4])) {
                return enroll(p[3], user);
            }
            if ("GET".equals(method) && p.length == 5 && "forms".equals(p[4])) {
                return new JSONObject().put("settings", unit(p[3]).getJSONArray("form"));
            }
            if ("GET".equals(method) && p.length == 6 && "latest".equals(p[5])) {
                return latest(p[3], user);
            }
            if ("GET".equals(method) && p.length == 7 && "enrollments".equals(p[6])) {
                JSONObject enrolment = enrolment(p[3], p[5]);
                return enrolment == null ? new JSONArray() : new JSONArray().put(view(enrolment));
            }
        }
        if (p.length == 5 && "v1".equals(p[1]) && "enrollments".equals(p[2]) && "form".equals(p[4])) {
            return "PUT".equals(method) ? updateForm(p[3], body) : formDetail(p[3], base);
        }
        if (p.length >= 4 && "v1".equals(p[1]) && "courses".equals(p[2])) {
            return course(method, p, body);
        }
        if ("GET".equals(method) && "/v1/recommends/banners".equals(path)) {
            synchronized (this) {
                return entry(mBanners);
            }
        }
        if ("GET".equals(method) && "/v1/recommends/courses".equals(path)) {
            synchronized (this) {
                return new JSONArray(mRecommends);
            }
        }
        if ("GET".equals(method) && "/v1/recommends/tags".equals(path)) {
            synchronized (this) {
                return entry(mTags);
            }
        }
        if ("GET".equals(method) && "/v1/upload_sessions".equals(path)) {
            String folder = "/enroll/" + user;
            return new JSONObject().put("path", folder).put("session",
                    mContentHost == null ? java.util.UUID.randomUUID().toString() : mContentHost.openSession(folder));
        }
        if ("POST".equals(method) && "/v1/questions".equals(path)) {
            return createQuestion(body);
        }
        String[] parts = path.split("/");
        if (parts.length >= 5 && "v1".equals(parts[1]) && "projects".equals(parts[2]) && "questions".equals(parts[4])) {
            return projectQuestions(method, parts, query, params(body));
        }
        if ("GET".equals(method) && parts.length >= 4 && "v1".equals(parts[1]) && (parts.length == 4 && "trains".equals(parts[2])
                || parts.length >= 5 && "projects".equals(parts[2]) && "trains".equals(parts[4]))) {
            return trains(parts, query);
        }
        if ("GET".equals(method) && (parts.length == 7 || parts.length == 8) && parts[1].matches("v[12]")
                && "projects".equals(parts[2]) && "users".equals(parts[4])
                && ("tasks".equals(parts[6]) || "today_unfinished".equals(parts[6]) && parts.length == 7)) {
            return compulsory(parts, query);
        }
        if ("GET".equals(method) && parts.length == 5 && "v1".equals(parts[1]) && "projects".equals(parts[2])) {
            return project(parts[3], parts[4], null);
        }
        if ("GET".equals(method) && parts.length == 7 && "v1".equals(parts[1]) && "projects".equals(parts[2])
                && "channels".equals(parts[4]) && "target".equals(parts[6])) {
            return project(parts[3], parts[4], parts[5]);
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
        Object answer;
        mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query(exchange),
                    readAll(exchange.getRequestBody()), userOf(exchange.getRequestHeaders().getFirst("Authorization")),
                    "http://127.0.0.1:" + mServer.getAddress().getPort());
        } catch (Failure failure) {
            status = failure.status;
            answer = "{\"code\":" + JSONObject.quote(failure.code) + ",\"message\":" + JSONObject.quote(failure.getMessage()) + "}";
        } catch (Exception e) {
            status = 500;
            answer = "{\"code\":\"WAF/INTERNAL_SERVER_ERROR\",\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream"
                : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        exchange.close();
    }
}
