package com.nd.hy.android.ele.exam;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Calls to the exam service's stand-in as the signed-in user, for sessions a test starts with.
 */
public final class ExamHostCalls {

    private ExamHostCalls() {
    }

    /** A session of the signed-in user answering one question, submitted and marked. */
    public static Map<String, Object> answered(int port, String examId, String questionId, String answer) throws Exception {
        String exam = "/v1/exams/" + examId;
        // Prepare must come first, because its reply gives the session id; for exam e1 and id s9
        // the later paths are /v1/exams/e1/sessions/s9/start, /answers and /submit.
        String session = exam + "/sessions/" + call(port, "POST", exam + "/prepare", null).get("sessionId");
        call(port, "POST", session + "/start", null);
        call(port, "PUT", session + "/answers", "[{\"questionId\": \"" + questionId + "\", \"subAnswerInfos\": [\"" + answer + "\"]}]");
        return call(port, "POST", session + "/submit", null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(int port, String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setRequestMethod(method);
        // Every request carries user id 1001, the user the tests register their projects and tasks
        // for.
        connection.setRequestProperty("X-User-Id", "1001");
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
        }
        Object answer = new ObjectMapper().readValue(connection.getInputStream(), Object.class);
        // A reply that parses to a JSON array or scalar gives null, so a caller reading a field
        // from it would get a NullPointerException.
        return answer instanceof Map ? (Map<String, Object>) answer : null;
    }
}
