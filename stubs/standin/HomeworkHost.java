// Stand-in for the homework API host (API_URL of com.nd.homework in components/service.json) and its web pages host (HTML_URL), in memory on 127.0.0.1; upload sessions are opened on the content service stand-in (ContentHost).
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers the homework API under /v1 (menus and their marks, homeworks with their directive questions and the
 * students' answers, correcting, revisals, answer publishing, reports, server time, system settings, the content
 * service session and user roles) from what was published here and what the app sent; any other path gets a plain
 * web page, as the H5 pages host would.
 */
public final class HomeworkHost implements HttpHandler {
    private final HttpServer mServer;
    private final List<JSONObject> mMenus = new ArrayList<>();
    private final Map<String, Boolean> mMarks = new HashMap<>();
    private String mCoverUrl = "";
    /** homework id -> {"stu_num", "directives": [question with "answers"]} */
    private final Map<String, JSONObject> mHomeworks = new HashMap<>();
    private final Map<String, Integer> mAnswerPublish = new HashMap<>();
    /** "student/date" -> progress; student -> correct rate items */
    private final Map<String, JSONObject> mProgress = new HashMap<>();
    private final Map<String, JSONArray> mCorrectRates = new HashMap<>();
    private final Map<String, String> mConfigs = new LinkedHashMap<>();
    private String mCurrentTime = "";
    private final List<String> mRequests = new CopyOnWriteArrayList<>();
    /** user id -> roles */
    private final Map<Long, JSONArray> mRoles = new HashMap<>();
    private final ContentHost mContent;

    public HomeworkHost(int port, ContentHost content) throws IOException {
        mContent = content;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void publishMenu(String code, String title, String uri, boolean open, boolean done) throws Exception {
        mMenus.add(new JSONObject().put("code", code).put("title", title).put("uri", uri).put("status", open)
                .put("icon_url", "icon/" + code));
        mMarks.put(code, done);
    }

    /** directives: questions as the API gives them, each with "answers" (flow_status 0 until corrected); null for a
     *  homework of ordinary questions only, whose correcting answer has no "directives" */
    public synchronized void publishHomework(String homeworkId, int studentNum, JSONArray directives) throws Exception {
        mHomeworks.put(homeworkId, new JSONObject().put("stu_num", studentNum).put("directives", directives));
    }

    public synchronized void publishProgress(String studentId, String date, JSONObject progress) {
        mProgress.put(studentId + "/" + date, progress);
    }

    /** items: per subject, with "total" and "correct_num"; rates are worked out here */
    public synchronized void publishCorrectRates(String studentId, JSONArray items) {
        mCorrectRates.put(studentId, items);
    }

    public synchronized void addRole(long uid, int roleId, String roleName) throws Exception {
        if (!mRoles.containsKey(uid)) {
            mRoles.put(uid, new JSONArray());
        }
        mRoles.get(uid).put(new JSONObject().put("role_id", roleId).put("role_name", roleName));
    }

    public synchronized void setConfig(String key, String value) {
        mConfigs.put(key, value);
    }

    /** yyyy-MM-dd'T'HH:mm:ss.SSSZ */
    public void setCurrentTime(String time) {
        mCurrentTime = time;
    }

    /** "METHOD path?query body" of each request, in order */
    public List<String> getRequests() {
        return mRequests;
    }

    public synchronized Integer getAnswerPublish(String homeworkId) {
        return mAnswerPublish.get(homeworkId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String body = IOUtils.toString(exchange.getRequestBody(), "UTF-8");
        mRequests.add(exchange.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery) + " " + body);
        Object answer;
        try {
            synchronized (this) {
                answer = path.startsWith("/v1/") ? api(exchange.getRequestMethod(), path.substring(4).split("/"), ContentHost.query(rawQuery), body)
                        : "<html><body>" + path + "</body></html>";
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = (answer == null ? "{\"code\":\"NOT_FOUND\",\"message\":\"not found\"}" : answer.toString()).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/html" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object api(String method, String[] p, Map<String, String> q, String body) throws Exception {
        String path = String.join("/", p);
        if (path.equals("users/actions/navigations")) {
            return new JSONObject().put("cover_url", mCoverUrl).put("menus", new JSONArray(mMenus));
        } else if (path.equals("users/navigations/status")) {
            JSONArray items = new JSONArray();
            for (Map.Entry<String, Boolean> mark : mMarks.entrySet()) {
                items.put(new JSONObject().put("code", mark.getKey()).put("mark", mark.getValue()));
            }
            return new JSONObject().put("items", items);
        } else if (p.length >= 2 && p[0].equals("homeworks") && mHomeworks.containsKey(p[1])) {
            JSONObject homework = mHomeworks.get(p[1]);
            if (p.length == 2) {
                return counts(homework);
            } else if (p[2].equals("correcting") || p[2].equals("correct_questions")) {
                return new JSONObject().put("items", new JSONArray()).put("directives", homework.opt("directives"));
            } else if (path.endsWith("revisals/actions/whether_publish")) {
                JSONArray items = new JSONArray();
                for (String student : revisals(homework)) {
                    items.put(new JSONObject().put("stu_homework_id", student));
                }
                Integer publish = mAnswerPublish.get(p[1]);
                return new JSONObject().put("answer_publish", publish == null ? 0 : publish).put("items", items);
            } else if (p[2].equals("answer_publish") && "PUT".equals(method)) {
                mAnswerPublish.put(p[1], new JSONObject(body).getInt("answer_publish"));
                return new JSONObject();
            }
        } else if (path.equals("question_cards/answers/correct") && "PUT".equals(method)) {
            JSONArray items = new JSONObject(body).getJSONArray("items");
            JSONObject homework = null;
            for (int i = 0; i < items.length(); i++) {
                String card = items.getJSONObject(i).getString("sub_card_detail_id");
                for (JSONObject hw : mHomeworks.values()) {
                    for (JSONObject answer : answers(hw)) {
                        if (card.equals(answer.optString("sub_card_detail_id"))) {
                            answer.put("status", items.getJSONObject(i).getInt("status")).put("flow_status", 2);
                            homework = hw;
                        }
                    }
                }
            }
            return homework == null ? null : counts(homework).put("revisal_num", revisals(homework).size());
        } else if (p.length == 4 && p[0].equals("report") && p[3].equals("homework_progress")) {
            return mProgress.get(p[2] + "/" + q.get("date"));
        } else if (p.length == 4 && p[0].equals("report") && p[3].equals("homework_correct_rate")) {
            JSONArray items = mCorrectRates.get(p[2]);
            int total = 0;
            int correct = 0;
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                item.put("correct_rate", item.getInt("total") == 0 ? 0 : (double) item.getInt("correct_num") / item.getInt("total"));
                total += item.getInt("total");
                correct += item.getInt("correct_num");
            }
            return items == null ? null : new JSONObject().put("items", items).put("total", total).put("correct_num", correct)
                    .put("correct_rate", total == 0 ? 0 : (double) correct / total);
        } else if (path.equals("services/current_times")) {
            return new JSONObject().put("current_time", mCurrentTime);
        } else if (path.equals("sys_arg_cfgs")) {
            JSONArray items = new JSONArray();
            for (Map.Entry<String, String> config : mConfigs.entrySet()) {
                if (!q.containsKey("param_key") || config.getKey().equals(q.get("param_key"))) {
                    items.put(new JSONObject().put("param_key", config.getKey()).put("param_value", config.getValue()));
                }
            }
            return new JSONObject().put("items", items);
        } else if (path.equals("services/cssession")) {
            return new JSONObject().put("session", mContent.openSession(q.get("path")));
        } else if (p.length == 3 && p[0].equals("users") && p[2].equals("roles")) {
            JSONArray roles = mRoles.get(Long.parseLong(p[1]));
            return new JSONObject().put("items", roles == null ? new JSONArray() : roles);
        }
        return null;
    }

    private static List<JSONObject> answers(JSONObject homework) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        JSONArray directives = homework.getJSONArray("directives");
        for (int i = 0; i < directives.length(); i++) {
            JSONArray answers = directives.getJSONObject(i).optJSONArray("answers");
            for (int j = 0; answers != null && j < answers.length(); j++) {
                all.add(answers.getJSONObject(j));
            }
        }
        return all;
    }

    /** submitted: students with an answer; corrected: those whose answers are all corrected */
    private static JSONObject counts(JSONObject homework) throws Exception {
        Set<String> submitted = new HashSet<>();
        Set<String> open = new HashSet<>();
        for (JSONObject answer : answers(homework)) {
            submitted.add(answer.getString("stu_homework_id"));
            if (answer.optInt("flow_status") != 2) {
                open.add(answer.getString("stu_homework_id"));
            }
        }
        return new JSONObject().put("submit_num", submitted.size()).put("corrected_num", submitted.size() - open.size())
                .put("stu_num", homework.getInt("stu_num"));
    }

    /** students with a wrong or half-right answer */
    private static Set<String> revisals(JSONObject homework) throws Exception {
        Set<String> students = new HashSet<>();
        for (JSONObject answer : answers(homework)) {
            if (answer.optInt("flow_status") == 2 && answer.optInt("status") != 1) {
                students.add(answer.getString("stu_homework_id"));
            }
        }
        return students;
    }

}
