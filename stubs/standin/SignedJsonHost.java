// Base of the social server stand-ins, in memory on 127.0.0.1: each request is answered for the user its Authorization header names (MAC id="uid"), with JSON; a refusal answers {"code","message"} with its status.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SignedJsonHost implements HttpHandler {

    private static final Pattern UID = Pattern.compile("MAC id=\"(\\d+)\"");

    /** A refused request: its HTTP status and error code. */
    protected static class Failure extends Exception {
        final int mStatus;

        protected Failure(int status, String code) {
            super(code);
            mStatus = status;
        }
    }

    /** One request: its signed-in user, method, path, query and body. */
    protected static class Request {
        public long uid;
        public String method;
        public String path;
        public Map<String, String> query;
        public String body;
    }

    private final HttpServer mServer;
    private final String mPrefix;

    /** @param prefix the service's error code prefix, such as "BACKPACK" */
    protected SignedJsonHost(int port, String prefix) throws IOException {
        mPrefix = prefix;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The answer to a request, toString'd as the body. */
    protected abstract Object answer(Request request) throws Exception;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            Matcher m = UID.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            if (!m.find()) {
                throw new Failure(401, mPrefix + "/UNAUTHORIZED");
            }
            Request request = new Request();
            request.uid = Long.parseLong(m.group(1));
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            request.query = ContentHost.query(exchange.getRequestURI().getRawQuery());
            request.body = IOUtils.toString(exchange.getRequestBody(), "UTF-8");
            synchronized (this) {
                answer = answer(request).toString();
            }
        } catch (Failure e) {
            code = e.mStatus;
            answer = "{\"code\":\"" + e.getMessage() + "\",\"message\":\"" + e.getMessage() + "\"}";
        } catch (Exception e) {
            code = 400;
            answer = "{\"code\":\"" + mPrefix + "/INVALID_ARGUMENT\",\"message\":\"" + e + "\"}";
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        exchange.close();
    }
}
