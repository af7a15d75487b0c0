// Stand-in for the assessment service (eassessment/host: the exam center's catalogue, competitions,
// rankings and rewards) and for the search-tag service (search_tag_host), in memory on 127.0.0.1.
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves the exams and sessions of the exam service's stand-in as the exam center sees them. An
 * exam's settings may add tagIds, beginTime and endTime (ISO 8601), endAnswerTime (the challenge
 * time after the end, in seconds), subType (3 a competition), rewardTemplateId and rewardPoints
 * (points a right answer earns). Its time status is 1 before the begin, 2 until the end, 4 in the
 * challenge time and 3 after it; the lists show it as 50, 60 and 70 (both ended ones).
 */
public final class ExamCenterHost implements HttpHandler {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer mServer;
    private final ExamHost mExams;
    private final List<Map<String, Object>> mTags = new ArrayList<>();
    private final Map<String, Integer> mModules = new LinkedHashMap<>();

    public ExamCenterHost(int port, ExamHost exams) throws IOException {
        mExams = exams;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void addTag(String customType, String id, String title) {
        mTags.add(map("customType", customType, "id", id, "title", title));
    }

    /** Switches a function of every project on (status 1) or off, such as "share". */
    public synchronized void setModule(String type, int status) {
        mModules.put(type, status);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] p = exchange.getRequestURI().getPath().split("/");
        Map<String, List<String>> q = query(exchange.getRequestURI().getRawQuery());
        Object answer;
        int code = 200;
        try {
            synchronized (mExams) {
                synchronized (this) {
                    answer = route(p, q, exchange.getRequestHeaders().getFirst("X-User-Id"));
                }
            }
        } catch (IllegalArgumentException e) {
            code = 404;
            answer = map("code", "WAF/NOT_FOUND", "message", e.getMessage());
        }
        byte[] out = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object route(String[] p, Map<String, List<String>> q, String user) {
        // p[0] is empty: /v1/... gives ["", "v1", ...]
        String path = p.length > 2 ? p[2] : "";
        if (path.equals("server")) {
            return map("date", iso(System.currentTimeMillis()));
        }
        if (path.equals("tags")) {
            List<Object> tags = new ArrayList<>();
            for (Map<String, Object> tag : mTags) {
                if (tag.get("customType").equals(first(q, "custom_type", ""))) {
                    tags.add(map("id", tag.get("id"), "title", tag.get("title")));
                }
            }
            return tags;
        }
        if (path.equals("projects")) {
            List<Object> items = new ArrayList<>();
            for (Map.Entry<String, Integer> module : mModules.entrySet()) {
                items.add(map("type", module.getKey(), "status", module.getValue()));
            }
            return map("items", items);
        }
        if (path.equals("exam_center")) {
            return catalogue(q);
        }
        if (p.length == 3) {
            return competitions(q, user);
        }
        Map<String, Object> exam = exam(p[3]);
        if (p.length == 4) {
            Map<String, Object> detail = new LinkedHashMap<>(exam);
            detail.put("answerAfterExamEnd", afterEnd(exam, data(exam)));
            return detail;
        }
        if (p[4].equals("info")) {
            return map("rewardTemplateId", exam.get("rewardTemplateId"));
        }
        if (p[4].equals("users")) {
            return userRanking(exam, p[5]);
        }
        Map<String, Object> session = mExams.session(p[5]);
        if (session == null || !p[3].equals(session.get("examId"))) {
            throw new IllegalArgumentException("no session " + p[5]);
        }
        Map<String, Object> data = new LinkedHashMap<>(data(session));
        data.put("answerAfterExamEnd", afterEnd(exam, data));
        if (p.length == 6) {
            Map<String, Object> copy = new LinkedHashMap<>(session);
            copy.put("userExamData", data);
            return copy;
        }
        if (p[6].equals("ranking")) {
            return sessionRanking(exam, session);
        }
        int points = ((Number) orDefault(exam.get("rewardPoints"), 0)).intValue()
                * ((Number) orDefault(data.get("correctCount"), 0)).intValue();
        return map("tip", points > 0 ? "You earned " + points + " points." : "");
    }

    private Object catalogue(Map<String, List<String>> q) {
        String status = first(q, "status", null);
        List<Map<String, Object>> exams = new ArrayList<>();
        for (Map<String, Object> exam : mExams.exams()) {
            int timeStatus = timeStatus(exam);
            if (tagged(exam, q.get("tag_ids")) && (status == null || status.equals(String.valueOf(Math.min(timeStatus, 3))))) {
                exams.add(exam);
            }
        }
        final int orderBy = Integer.parseInt(first(q, "order_by", "0"));
        Collections.sort(exams, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return orderBy == 1 ? Long.compare(time(b.get("beginTime")), time(a.get("beginTime")))
                        : orderBy == 2 ? examinees(b) - examinees(a) : 0;
            }
        });
        return page(exams, q);
    }

    private Object competitions(Map<String, List<String>> q, String user) {
        List<Map<String, Object>> exams = new ArrayList<>();
        for (Map<String, Object> exam : mExams.exams()) {
            String name = String.valueOf(exam.get("name"));
            if (tagged(exam, q.get("tag_ids")) && name.contains(first(q, "title", ""))
                    && String.valueOf(timeStatus(exam)).equals(first(q, "time_status", ""))
                    && String.valueOf(orDefault(exam.get("subType"), 0)).equals(first(q, "sub_type", ""))
                    && (!"1".equals(first(q, "joined", "0")) || !sessionsOf(exam, user).isEmpty())) {
                exams.add(exam);
            }
        }
        final String field = "end_time".equals(first(q, "sort_by", "")) ? "endTime" : "beginTime";
        final int sign = "DESC".equals(first(q, "sort_order", "")) ? -1 : 1;
        Collections.sort(exams, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return sign * Long.compare(time(a.get(field)), time(b.get(field)));
            }
        });
        return page(exams, q);
    }

    private Object page(List<Map<String, Object>> exams, Map<String, List<String>> q) {
        int size = Integer.parseInt(first(q, "size", "20"));
        int from = Integer.parseInt(first(q, "page", "0")) * size;
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> exam : exams.subList(Math.min(from, exams.size()), Math.min(from + size, exams.size()))) {
            long end = time(exam.get("endTime"));
            long challenge = ((Number) orDefault(exam.get("endAnswerTime"), 0)).longValue() * 1000;
            items.add(map("examId", exam.get("examId"), "title", exam.get("name"), "type", exam.get("type"),
                    "subType", orDefault(exam.get("subType"), 0), "coverUrl", exam.get("coverUrl"),
                    "status", String.valueOf(new int[]{50, 60, 70, 70}[timeStatus(exam) - 1]),
                    "beginTime", exam.get("beginTime"), "endTime", exam.get("endTime"),
                    "endAnswerTime", end > 0 ? iso(end + challenge) : null,
                    "duration", orDefault(exam.get("duration"), 0), "examineeCount", examinees(exam)));
        }
        return map("totalCount", exams.size(), "items", items);
    }

    private Object sessionRanking(Map<String, Object> exam, Map<String, Object> session) {
        int ranking = 1;
        for (Map<String, Object> other : mExams.sessions()) {
            if (exam.get("examId").equals(other.get("examId")) && marked(other) && afterEnd(exam, data(other))
                    && score(other) > score(session)) {
                ranking++;
            }
        }
        return map("ranking", ranking);
    }

    private Object userRanking(Map<String, Object> exam, String user) {
        Map<String, Double> best = new HashMap<>();
        for (Map<String, Object> session : mExams.sessions()) {
            String userId = (String) session.get("userId");
            if (exam.get("examId").equals(session.get("examId")) && marked(session)
                    && (!best.containsKey(userId) || best.get(userId) < score(session))) {
                best.put(userId, score(session));
            }
        }
        if (!best.containsKey(user)) {
            throw new IllegalArgumentException("no score of " + user);
        }
        int ranking = 1;
        for (double score : best.values()) {
            if (score > best.get(user)) {
                ranking++;
            }
        }
        return map("ranking", ranking);
    }

    private Map<String, Object> exam(String examId) {
        for (Map<String, Object> exam : mExams.exams()) {
            if (examId.equals(exam.get("examId"))) {
                return exam;
            }
        }
        throw new IllegalArgumentException("no exam " + examId);
    }

    private static int timeStatus(Map<String, Object> exam) {
        long now = System.currentTimeMillis();
        long end = time(exam.get("endTime"));
        if (now < time(exam.get("beginTime"))) {
            return 1;
        }
        if (end <= 0 || now < end) {
            return 2;
        }
        return now < end + ((Number) orDefault(exam.get("endAnswerTime"), 0)).longValue() * 1000 ? 4 : 3;
    }

    /** Whether a session was started after the exam's end (in its challenge time). */
    private static boolean afterEnd(Map<String, Object> exam, Map<String, Object> data) {
        long end = time(exam.get("endTime"));
        return data != null && end > 0 && time(data.get("startTime")) >= end;
    }

    @SuppressWarnings("unchecked")
    private static boolean tagged(Map<String, Object> exam, List<String> tagIds) {
        if (tagIds == null || tagIds.isEmpty()) {
            return true;
        }
        List<String> own = (List<String>) orDefault(exam.get("tagIds"), new ArrayList<String>());
        return !Collections.disjoint(own, tagIds);
    }

    private List<Map<String, Object>> sessionsOf(Map<String, Object> exam, String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> session : mExams.sessions()) {
            if (exam.get("examId").equals(session.get("examId")) && (user == null || user.equals(session.get("userId")))) {
                list.add(session);
            }
        }
        return list;
    }

    private int examinees(Map<String, Object> exam) {
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> session : sessionsOf(exam, null)) {
            if (!users.contains(session.get("userId"))) {
                users.add(session.get("userId"));
            }
        }
        return users.size();
    }

    private static boolean marked(Map<String, Object> session) {
        return ((Integer) session.get("status")) == 32;
    }

    private static double score(Map<String, Object> session) {
        return ((Number) orDefault(data(session).get("score"), 0)).doubleValue();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Map<String, Object> owner) {
        return (Map<String, Object>) owner.get("userExamData");
    }

    private static Object orDefault(Object value, Object defaultValue) {
        return value == null ? defaultValue : value;
    }

    private static String first(Map<String, List<String>> q, String key, String defaultValue) {
        return q.containsKey(key) ? q.get(key).get(0) : defaultValue;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String iso(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(millis);
    }

    /** An ISO 8601 time in milliseconds, 0 for none. */
    private static long time(Object iso) {
        try {
            return iso == null ? 0 : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse((String) iso).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("time " + iso);
        }
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!query.containsKey(key)) {
                    query.put(key, new ArrayList<String>());
                }
                query.get(key).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
