// Stand-in for the four appraise hosts (com.nd.sdp.appraise in components/service.json: appraise, school admin, UC and virtual organisation), in memory on 127.0.0.1.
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paths under /vorg (org nodes and their node_type), /uc (user query), /admin (classes and their students) and
 * /appraise (evaluation options, evaluations sent, their counts, server time), answered from what was added here
 * and what the app posted.
 */
public final class AppraiseHost implements HttpHandler {
    private final HttpServer mServer;
    /** "vOrg/org/node" -> node json */
    private final Map<String, JSONObject> mNodes = new HashMap<>();
    private final Map<Long, String> mUsers = new HashMap<>();
    /** teacher uid -> classes; class id -> student uids */
    private final Map<Long, JSONArray> mTeaching = new HashMap<>();
    private final Map<Long, List<Long>> mStudents = new HashMap<>();
    private final List<JSONObject> mOptions = new ArrayList<>();
    private final List<JSONObject> mEvaluations = new CopyOnWriteArrayList<>();
    private String mToday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    public AppraiseHost(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void addNode(long vOrgId, long orgId, long nodeId, String nodeType) throws Exception {
        mNodes.put(vOrgId + "/" + orgId + "/" + nodeId, new JSONObject().put("org_id", orgId).put("node_id", nodeId)
                .put("node_exinfo", new JSONObject().put("node_type", nodeType)));
    }

    public synchronized void addUser(long uid, String name) {
        mUsers.put(uid, name);
    }

    public synchronized void addClass(long teacher, long classId, String name, long... students) throws Exception {
        if (!mTeaching.containsKey(teacher)) {
            mTeaching.put(teacher, new JSONArray());
        }
        mTeaching.get(teacher).put(new JSONObject().put("class_id", classId).put("class_name", name));
        List<Long> uids = new ArrayList<>();
        for (long student : students) {
            uids.add(student);
        }
        mStudents.put(classId, uids);
    }

    public synchronized void addOption(long optionId, String type, String content) throws Exception {
        mOptions.add(new JSONObject().put("option_id", optionId).put("evaluation_type", type)
                .put("option_content", content).put("status", 1));
    }

    /** The server's date, yyyy-MM-dd */
    public void setToday(String today) {
        mToday = today;
    }

    public List<JSONObject> getEvaluations() {
        return mEvaluations;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = ContentHost.query(exchange.getRequestURI().getRawQuery());
        String[] p = path.split("/");
        Object answer;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), p, query, IOUtils.toString(exchange.getRequestBody(), "UTF-8"));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = answer == null ? "{\"code\":\"NOT_FOUND\",\"message\":\"not found\"}".getBytes("UTF-8")
                : answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object answer(String method, String[] p, Map<String, String> q, String body) throws Exception {
        String path = String.join("/", p);
        if (path.matches("/vorg/virtual_organizations/\\d+/organizations/\\d+/orgnodes/\\d+")) {
            return mNodes.get(p[3] + "/" + p[5] + "/" + p[7]);
        } else if (path.equals("/uc/users/actions/query") && "POST".equals(method)) {
            JSONArray asked = new JSONArray(body);
            JSONArray items = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                long uid = asked.getJSONObject(i).getLong("user_id");
                if (mUsers.containsKey(uid)) {
                    items.put(new JSONObject().put("user_id", uid).put("nick_name", mUsers.get(uid)));
                }
            }
            return new JSONObject().put("items", items);
        } else if (path.matches("/admin/classes/teaching/\\d+")) {
            JSONArray classes = mTeaching.get(Long.parseLong(p[4]));
            return new JSONObject().put("items", classes == null ? new JSONArray() : classes);
        } else if (path.matches("/admin/classes/\\d+/students")) {
            JSONArray items = new JSONArray();
            List<Long> uids = mStudents.get(Long.parseLong(p[3]));
            for (long uid : uids == null ? new ArrayList<Long>() : uids) {
                items.put(new JSONObject().put("user_id", uid).put("real_name", mUsers.get(uid)));
            }
            return new JSONObject().put("items", items);
        } else if (path.equals("/appraise/evaluations/options")) {
            JSONArray items = new JSONArray();
            for (JSONObject option : mOptions) {
                if (option.getString("evaluation_type").equals(q.get("evaluation_type"))) {
                    items.put(option);
                }
            }
            return new JSONObject().put("items", items).put("count", items.length());
        } else if (path.equals("/appraise/student_evaluations") && "POST".equals(method)) {
            JSONObject evaluation = new JSONObject(body).put("id", mEvaluations.size() + 1)
                    .put("evaluation_date", mToday).put("create_time", mToday);
            mEvaluations.add(evaluation);
            return evaluation;
        } else if (path.equals("/appraise/student_evaluations")) {
            JSONArray items = new JSONArray();
            for (int i = mEvaluations.size() - 1; i >= 0; i--) {
                if (String.valueOf(mEvaluations.get(i).getLong("to_user_id")).equals(q.get("student_id"))) {
                    items.put(mEvaluations.get(i));
                }
            }
            return new JSONObject().put("items", items);
        } else if (path.matches("/appraise/students/\\d+/student_evaluations/actions/count")) {
            return count(Long.parseLong(p[3]), null, null);
        } else if (path.matches("/appraise/classes/\\d+(/current_weeks)?/student_evaluations/actions/count")) {
            long classId = Long.parseLong(p[3]);
            String from = "current_weeks".equals(p[4]) ? monday() : null;
            JSONArray items = new JSONArray();
            for (long uid : mStudents.get(classId)) {
                items.put(count(uid, classId, from).put("user_id", uid));
            }
            return new JSONObject().put("items", items);
        } else if (path.equals("/appraise/server_time")) {
            return new JSONObject().put("server_time", mToday + " 08:00:00");
        }
        return null;
    }

    /** Good and bad evaluations of a student (in a class, from a date, when given) */
    private JSONObject count(long student, Long classId, String from) throws Exception {
        int good = 0;
        int bad = 0;
        for (JSONObject e : mEvaluations) {
            if (e.getLong("to_user_id") == student && (classId == null || e.getLong("class_id") == classId)
                    && (from == null || e.getString("evaluation_date").compareTo(from) >= 0)) {
                if ("GOOD".equals(e.getString("evaluation_type"))) {
                    good++;
                } else {
                    bad++;
                }
            }
        }
        return new JSONObject().put("good_amount", good).put("bad_amount", bad);
    }

    private String monday() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        day.setTime(format.parse(mToday));
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            day.add(Calendar.DATE, -1);
        }
        return format.format(day.getTime());
    }

}
