// Stand-in for the app update host (env_client in app_factory/app/config.json) and the download host its answers link to, in memory on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers GET /client/&lt;pkg&gt;?stage=.. with {"code":"0","msg":"","data":{version}} for the version last published
 * for that package and stage, and GET /files/&lt;name&gt; with a published file (a Range request gets its tail).
 */
public final class UpdateHost implements HttpHandler {
    private final HttpServer mServer;
    private final String mBase;
    /** "&lt;pkg&gt;?stage=&lt;stage&gt;" -> version json */
    private final Map<String, JSONObject> mVersions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();

    public UpdateHost(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * Publishes a version: the full apk and, when patch is not null, a patch from the installed apk.
     */
    public void publish(String pkg, String stage, int versionCode, String versionName, String describe,
                        boolean force, byte[] apk, byte[] patch) throws Exception {
        String name = pkg + "_" + versionCode;
        JSONObject data = new JSONObject();
        data.put("id", name);
        data.put("size", String.valueOf(apk.length));
        data.put("version_name", versionName);
        data.put("version_code", String.valueOf(versionCode));
        data.put("version_describe", describe);
        data.put("is_force_update", force ? "1" : "0");
        mFiles.put(name + ".apk", apk);
        data.put("download_url", mBase + "/files/" + name + ".apk");
        data.put("checksum", md5(apk));
        if (patch != null) {
            mFiles.put(name + ".patch", patch);
            data.put("patch_download_url", mBase + "/files/" + name + ".patch");
            data.put("patch_checksum", md5(patch));
        }
        mVersions.put(pkg + "?stage=" + stage, data);
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        int code = 200;
        if (path.startsWith("/client/")) {
            JSONObject data = mVersions.get(path.substring("/client/".length()) + "?" + query);
            JSONObject answer = new JSONObject();
            try {
                answer.put("code", data == null ? "NOT_FOUND" : "0");
                answer.put("msg", data == null ? "no version" : "");
                answer.put("data", data);
            } catch (Exception e) {
                throw new IOException(e);
            }
            body = answer.toString().getBytes("UTF-8");
        } else if (path.startsWith("/files/") && mFiles.containsKey(path.substring("/files/".length()))) {
            body = mFiles.get(path.substring("/files/".length()));
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                // Only the start of the Range header is read, so "bytes=N-" and "bytes=N-M" both
                // get the bytes from N to the end, and no Content-Range header is sent with the
                // 206; a standard HTTP file server would send just the requested span and name it
                // in a Content-Range header.
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                body = Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
                code = 206;
            }
        } else {
            body = new byte[0];
            code = 404;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
