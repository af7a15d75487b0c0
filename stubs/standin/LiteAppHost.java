// Stand-in for the light-app update host (lite_app_host) and the content-service storage its answers point to, in memory on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers GET /v0.1/app/&lt;pkg&gt;/android/&lt;versionCode&gt;/coms with {"cs_url"}, the cs_url with the list of
 * published light apps, and each app's zip and file md5 list, all built from what {@link #publish} was given.
 */
public final class LiteAppHost implements HttpHandler {
    private final HttpServer mServer;
    private final String mBase;
    /** "&lt;pkg&gt;/&lt;versionCode&gt;" -> published entries */
    private final Map<String, List<JSONObject>> mLists = new ConcurrentHashMap<>();
    /** "zip/&lt;n&gt;" or "md5/&lt;n&gt;" -> body */
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();

    public LiteAppHost(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * Publishes a light app for the given app package and version code.
     *
     * @param files path inside the package -> content
     */
    public synchronized void publish(String pkg, int versionCode, String namespace, String bizName,
                                     String componentType, String host, long updateTime,
                                     Map<String, byte[]> files) throws Exception {
        String n = String.valueOf(mFiles.size());
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipBytes);
        JSONObject md5 = new JSONObject();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            zip.putNextEntry(new ZipEntry(file.getKey()));
            zip.write(file.getValue());
            zip.closeEntry();
            byte[] digest = MessageDigest.getInstance("MD5").digest(file.getValue());
            md5.put(file.getKey(), String.format("%032x", new BigInteger(1, digest)));
        }
        zip.close();
        mFiles.put("zip/" + n, zipBytes.toByteArray());
        mFiles.put("md5/" + n, md5.toString().getBytes("UTF-8"));

        JSONObject entry = new JSONObject();
        entry.put("namespace", namespace);
        entry.put("bizName", bizName);
        entry.put("version", String.valueOf(updateTime));
        entry.put("componentType", componentType);
        entry.put("host", host);
        entry.put("updateTime", updateTime);
        entry.put("md5FileRSA", mBase + "/md5/" + n);
        entry.put("zip", mBase + "/zip/" + n);
        String key = pkg + "/" + versionCode;
        if (!mLists.containsKey(key)) {
            mLists.put(key, new ArrayList<JSONObject>());
        }
        mLists.get(key).add(entry);
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
        byte[] body = null;
        if (parts.length == 6 && "v0.1".equals(parts[0]) && "app".equals(parts[1]) && "coms".equals(parts[5])
                && mLists.containsKey(parts[2] + "/" + parts[4])) {
            body = ("{\"cs_url\":\"" + mBase + "/cs/" + parts[2] + "/" + parts[4] + "\"}").getBytes("UTF-8");
        } else if (parts.length == 3 && "cs".equals(parts[0]) && mLists.containsKey(parts[1] + "/" + parts[2])) {
            body = new JSONArray(mLists.get(parts[1] + "/" + parts[2])).toString().getBytes("UTF-8");
        } else if (parts.length == 2) {
            body = mFiles.get(parts[0] + "/" + parts[1]);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
