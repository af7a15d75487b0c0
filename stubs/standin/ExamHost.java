// Stand-in for the exam service (eexam/host) and its resource gateway (eexam/HOST_RESOURCE), in memory on 127.0.0.1.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps exams (each with its settings, questions and paper), the users' sessions and their answers,
 * the question corrections sent for each exam and the e-learning projects put in here.
 * A session is prepared (status 112), started (8: answering, with a finish time when the exam has a
 * duration) and submitted: it is then marked (32), each objective answer against the standard one
 * (the score, the right answers and their rate); the exam's status is then the user's: marked (32), to
 * be taken again while attempts are left. Errors answer {"code", "message"}.
 */
public final class ExamHost implements HttpHandler {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer mServer;
    private final Map<String, Map<String, Object>> mExams = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> mQuestions = new HashMap<>();
    private final Map<String, Map<String, Object>> mSessions = new LinkedHashMap<>();
    private final Map<String, Map<String, List<String>>> mAnswers = new HashMap<>();
    private final Map<String, Map<String, Object>> mVideos = new HashMap<>();
    /** exam id -> the question corrections sent for it ({"questionId", "content"}) */
    private final Map<String, List<Map<String, Object>>> mCorrections = new HashMap<>();
    /** project id -> {"id", "name"}; its functions switched on, by type */
    private final Map<String, Map<String, Object>> mProjects = new HashMap<>();
    private final Map<String, List<String>> mProjectFunctions = new HashMap<>();
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

    public ExamHost(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Adds an exam: settings as the exam detail names them (name, type "exam" or "exercise",
     * subType, duration in seconds, passingScore, examChance, paperLocation 4 for QTI, ...), and its
     * questions in paper order (id, type, content, options, answers, analysis, score).
     */
    public synchronized void addExam(String examId, Map<String, Object> settings, List<Map<String, Object>> questions) {
        Map<String, Object> exam = new LinkedHashMap<>(settings);
        exam.put("examId", examId);
        exam.put("status", 4);
        double total = 0;
        for (Map<String, Object> q : questions) {
            total += ((Number) q.get("score")).doubleValue();
        }
        exam.put("totalScore", total);
        exam.put("questionCount", questions.size());
        mExams.put(examId, exam);
        mQuestions.put(examId, questions);
    }

    public synchronized void addVideo(String videoId, int videoType, String url) {
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("id", videoId);
        video.put("videoType", videoType);
        video.put("url", url);
        mVideos.put(videoId, video);
    }

    /** Adds an e-learning project with the functions it has switched on, such as "share". */
    public synchronized void addProject(String projectId, String name, String... functions) {
        mProjects.put(projectId, map("id", projectId, "name", name));
        mProjectFunctions.put(projectId, Arrays.asList(functions));
    }

    /** The question corrections sent for an exam, in order. */
    public synchronized List<Map<String, Object>> corrections(String examId) {
        List<Map<String, Object>> list = mCorrections.get(examId);
        return list == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(list);
    }

    /** The session of an exam and user, or null. */
    public synchronized Map<String, Object> session(String sessionId) {
        return mSessions.get(sessionId);
    }

    public synchronized Map<String, List<String>> answers(String sessionId) {
        return mAnswers.get(sessionId);
    }

    /** The exams (as their details) and all users' sessions, for the exam center's stand-in. */
    public synchronized List<Map<String, Object>> exams() {
        return new ArrayList<>(mExams.values());
    }

    public synchronized List<Map<String, Object>> sessions() {
        return new ArrayList<>(mSessions.values());
    }

    /** "METHOD path" of each request, in order. */
    public List<String> requests() {
        return mRequests;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        mRequests.add(method + " " + path);
        Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
        String user = exchange.getRequestHeaders().getFirst("X-User-Id");
        Object body = null;
        if ("POST".equals(method) || "PUT".equals(method)) {
            byte[] bytes = readAll(exchange);
            body = bytes.length == 0 ? null : JSON.readValue(bytes, Object.class);
        }
        Object answer;
        int code = 200;
        try {
            synchronized (this) {
                answer = route(method, path.split("/"), query, user, body);
            }
        } catch (HostError e) {
            code = e.mStatus;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", e.mCode);
            error.put("message", e.getMessage());
            answer = error;
        }
        byte[] out = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    @SuppressWarnings("unchecked")
    private Object route(String method, String[] p, Map<String, List<String>> q, String user, Object body) {
        // p[0] is empty: /v1/... gives ["", "v1", ...]
        if (p.length == 4 && p[2].equals("server")) {
            return map("date", iso(System.currentTimeMillis()));
        }
        if (p.length >= 3 && p[2].equals("videos")) {
            Map<String, Object> video = mVideos.get(p[3]);
            if (video == null) {
                throw new HostError(404, "VIDEO_NOT_FOUND", "no video " + p[3]);
            }
            return p.length == 5 ? Collections.singletonList(map("url", video.get("url"), "quality", 1)) : video;
        }
        if (p.length >= 4 && p[2].equals("projects")) {
            Map<String, Object> project = mProjects.get(p[3]);
            if (project == null) {
                throw new HostError(404, "WAF/PROJECT_NOT_FOUND", "no project " + p[3]);
            }
            List<Object> functions = new ArrayList<>();
            for (String type : mProjectFunctions.get(p[3])) {
                functions.add(map("type", type, "status", 1));
            }
            return p.length == 5 ? map("items", functions) : project;
        }
        if (p[2].equals("exercises") || (p.length == 3 && p[2].equals("exams"))) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> exam : mExams.values()) {
                if (p[2].equals("exercises") == "exercise".equals(exam.get("type"))) {
                    items.add(map("id", exam.get("examId"), "title", exam.get("name"), "paperLocation", exam.get("paperLocation")));
                }
            }
            return map("items", items, "count", items.size());
        }
        Map<String, Object> exam = mExams.get(p[3]);
        if (exam == null) {
            throw new HostError(404, "WAF/EXAM_NOT_FOUND", "no exam " + p[3]);
        }
        String examId = p[3];
        if (p.length == 4) {
            return detail(exam);
        }
        switch (p[4]) {
            case "prepare":
                return prepare(exam, user);
            case "papers":
                return questions(examId, q.get("question_ids"), false);
            case "corrections":
                if (!mCorrections.containsKey(examId)) {
                    mCorrections.put(examId, new ArrayList<Map<String, Object>>());
                }
                mCorrections.get(examId).addAll((List<Map<String, Object>>) body);
                return "ok";
            case "rankings":
                return rankings(examId);
            case "users":
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> s : mSessions.values()) {
                    if (examId.equals(s.get("examId")) && p[5].equals(s.get("userId")) && ((Integer) s.get("status")) >= 16) {
                        list.add(s);
                    }
                }
                return map("userExamList", list, "count", list.size());
            case "sessions":
                return session(method, exam, p, q, body);
            default:
                throw new HostError(404, "WAF/NOT_FOUND", Arrays.toString(p));
        }
    }

    @SuppressWarnings("unchecked")
    private Object session(String method, Map<String, Object> exam, String[] p, Map<String, List<String>> q, Object body) {
        Map<String, Object> session = mSessions.get(p[5]);
        if (session == null) {
            throw new HostError(404, "WAF/SESSION_NOT_FOUND", "no session " + p[5]);
        }
        String examId = (String) exam.get("examId");
        if (p.length == 6) {
            return session;
        }
        Map<String, List<String>> answers = mAnswers.get(p[5]);
        switch (p[6]) {
            case "start":
                int duration = ((Number) orDefault(exam.get("duration"), 0)).intValue();
                long now = System.currentTimeMillis();
                data(session).put("startTime", iso(now));
                data(session).put("finishTime", duration > 0 ? iso(now + duration * 1000L) : null);
                setStatus(exam, session, 8);
                return session;
            case "upload_info":
                return map("path", "/exams/" + p[5]);
            case "answers":
                if ("PUT".equals(method)) {
                    if (((Integer) session.get("status")) != 8) {
                        throw new HostError(400, "WAF/AUXO_EXAM_NEEDJOINING_SUBMIT", "The session is not being answered.");
                    }
                    for (Map<String, Object> a : (List<Map<String, Object>>) body) {
                        answers.put((String) a.get("questionId"), (List<String>) a.get("subAnswerInfos"));
                    }
                    return "ok";
                }
                List<Object> list = new ArrayList<>();
                for (String id : q.get("question_ids")) {
                    if (answers.containsKey(id)) {
                        list.add(map("questionId", id, "subAnswerInfos", answers.get(id)));
                    }
                }
                return list;
            case "submit":
                if (((Integer) session.get("status")) != 8) {
                    throw new HostError(400, "WAF/AUXO_EXAM_NEEDJOINING_SUBMIT", "The paper was submitted already.");
                }
                return submit(exam, session, answers);
            case "answer_results":
                return results(examId, answers, q.get("question_ids"));
            case "analyses":
            case "question_answers":
                List<Object> details = new ArrayList<>();
                List<Object> results = results(examId, answers, q.get("question_ids"));
                List<Map<String, Object>> questions = questions(examId, q.get("question_ids"), true);
                for (int i = 0; i < questions.size(); i++) {
                    details.add(map("question", questions.get(i), "result", p[6].equals("analyses") ? results.get(i) : null));
                }
                return details;
            default:
                throw new HostError(404, "WAF/NOT_FOUND", Arrays.toString(p));
        }
    }

    private Map<String, Object> prepare(Map<String, Object> exam, String user) {
        int status = (Integer) exam.get("status");
        if (status == 0) {
            throw new HostError(400, "WAF/AUXO_EXAM_NEEDREADY_DISABLED", "The exam is disabled.");
        }
        Integer chance = (Integer) exam.get("examChance");
        if (chance != null && chance <= 0) {
            throw new HostError(400, "WAF/AUXO_EXAM_NO_CHANCE", "No attempts left.");
        }
        String sessionId = UUID.randomUUID().toString();
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("examId", exam.get("examId"));
        session.put("sessionId", sessionId);
        session.put("userId", user);
        session.put("name", exam.get("name"));
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> question : mQuestions.get(exam.get("examId"))) {
            ids.add((String) question.get("id"));
        }
        session.put("paper", map("id", "paper-" + exam.get("examId"), "parts", Collections.singletonList(map("title", "", "questionIds", ids))));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("paperLocation", orDefault(exam.get("paperLocation"), 1));
        data.put("paperQuestionType", 1);
        session.put("userExamData", data);
        mSessions.put(sessionId, session);
        mAnswers.put(sessionId, new LinkedHashMap<String, List<String>>());
        exam.put("sessionId", sessionId);
        setStatus(exam, session, 112);
        return session;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> submit(Map<String, Object> exam, Map<String, Object> session, Map<String, List<String>> answers) {
        double score = 0;
        int correct = 0;
        List<Map<String, Object>> questions = mQuestions.get(exam.get("examId"));
        for (Map<String, Object> question : questions) {
            if (right(question, answers.get(question.get("id")))) {
                score += ((Number) question.get("score")).doubleValue();
                correct++;
            }
        }
        long now = System.currentTimeMillis();
        Map<String, Object> data = data(session);
        data.put("submitTime", iso(now));
        data.put("markTime", iso(now));
        data.put("score", score);
        data.put("correctCount", correct);
        data.put("questionCount", questions.size());
        data.put("correctRate", questions.isEmpty() ? 0 : correct * 100.0 / questions.size());
        // a custom exam's result: the first of its bands ("results": minScore, code, text) that the score reaches
        for (Map<String, Object> band : (List<Map<String, Object>>) orDefault(exam.get("results"), new ArrayList<>())) {
            if (score >= ((Number) band.get("minScore")).doubleValue()) {
                data.put("resultCode", band.get("code"));
                data.put("resultText", band.get("text"));
                break;
            }
        }
        Integer chance = (Integer) exam.get("examChance");
        if (chance != null) {
            exam.put("examChance", chance - 1);
        }
        session.put("status", 32);
        exam.put("status", 32);
        exam.put("userExamData", data);
        Map<String, Object> best = (Map<String, Object>) exam.get("maxUserExamData");
        if (best == null || ((Number) best.get("score")).doubleValue() < score) {
            exam.put("maxUserExamData", data);
        }
        return session;
    }

    private List<Object> results(String examId, Map<String, List<String>> answers, List<String> ids) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> question : questions(examId, ids, true)) {
            List<String> answer = answers.get(question.get("id"));
            list.add(map("questionId", question.get("id"), "subAnswerInfos", answer == null ? new ArrayList<String>() : answer,
                    "correct", right(question, answer)));
        }
        return list;
    }

    private List<Object> rankings(String examId) {
        List<Map<String, Object>> marked = new ArrayList<>();
        for (Map<String, Object> s : mSessions.values()) {
            if (examId.equals(s.get("examId")) && ((Integer) s.get("status")) == 32) {
                marked.add(s);
            }
        }
        Collections.sort(marked, new java.util.Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(((Number) data(b).get("score")).doubleValue(), ((Number) data(a).get("score")).doubleValue());
            }
        });
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : marked) {
            list.add(map("userId", s.get("userId"), "userName", s.get("userId"), "bestScore", data(s).get("score"), "costTimes", 0));
        }
        return list;
    }

    private List<Map<String, Object>> questions(String examId, List<String> ids, boolean withAnswers) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            for (Map<String, Object> question : mQuestions.get(examId)) {
                if (id.equals(question.get("id"))) {
                    Map<String, Object> copy = new LinkedHashMap<>(question);
                    if (!withAnswers) {
                        copy.remove("answers");
                        copy.remove("analysis");
                    }
                    list.add(copy);
                }
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static boolean right(Map<String, Object> question, List<String> answer) {
        List<String> standard = (List<String>) question.get("answers");
        return answer != null && standard != null && TextJoin.join(standard).equals(TextJoin.join(answer));
    }

    private static Map<String, Object> detail(Map<String, Object> exam) {
        return exam;
    }

    private static void setStatus(Map<String, Object> exam, Map<String, Object> session, int status) {
        exam.put("status", status);
        session.put("status", status);
        exam.put("userExamData", data(session));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Map<String, Object> session) {
        return (Map<String, Object>) session.get("userExamData");
    }

    private static Object orDefault(Object value, Object defaultValue) {
        return value == null ? defaultValue : value;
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
        if (!query.containsKey("question_ids")) {
            query.put("question_ids", new ArrayList<String>());
        }
        return query;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = exchange.getRequestBody().read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Answers compared as their joined text ("AC"). */
    private static final class TextJoin {
        static String join(List<String> parts) {
            StringBuilder text = new StringBuilder();
            for (String part : parts) {
                text.append(part == null ? "" : part.trim());
            }
            return text.toString();
        }
    }

    private static final class HostError extends RuntimeException {
        final int mStatus;
        final String mCode;

        HostError(int status, String code, String message) {
            super(message);
            mStatus = status;
            mCode = code;
        }
    }
}
