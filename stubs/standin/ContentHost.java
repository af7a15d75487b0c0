// Stand-in for the ND content service (cs_host in app/config.json), in memory on 127.0.0.1: uploads into an opened session's folder get a dentry id, a file already held is found by its MD5, and files are downloaded by dentry id or path.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PUT /v0.1/upload?session=&amp;path=&amp;name= (the file's bytes) answers {"dentry_id"} when the session was
 * opened for that folder; POST /v0.1/upload/actions/quick?session= ({"md5", "path", "name"}) answers the
 * entry, with its inode's md5, of a file already held with that MD5, else 400; GET /v0.1/download?dentryId=
 * (or ?path= for files put by path) answers the bytes.
 */
public final class ContentHost implements HttpHandler {

    private final HttpServer mServer;
    /** session -> folder */
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();
    /** dentry id -> "folder/name" */
    private final Map<String, String> mNames = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    /** md5 -> dentry id */
    private final Map<String, String> mByMd5 = new ConcurrentHashMap<>();
    /** path -> file, for files served by path (avatars) */
    private final Map<String, byte[]> mPathFiles = new ConcurrentHashMap<>();
    /** name -> released when uploads of files with that name may finish; requests are answered on threads of their own */
    private final Map<String, CountDownLatch> mHeld = new ConcurrentHashMap<>();
    private final ExecutorService mThreads = Executors.newCachedThreadPool();

    public ContentHost(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.setExecutor(mThreads);
        mServer.start();
    }

    /** Uploads of files with this name are not answered until release(name), so a later upload can finish first. */
    public void hold(String name) {
        mHeld.put(name, new CountDownLatch(1));
    }

    public void release(String name) {
        mHeld.remove(name).countDown();
    }

    /** Stores a file that is served by its path, such as an avatar. */
    public void putFile(String path, byte[] content) {
        mPathFiles.put(path, content);
    }

    public int fileCount() {
        return mFiles.size();
    }

    public void stop() {
        mServer.stop(0);
        mThreads.shutdownNow();
    }

    /** The address the service answers on, http://127.0.0.1:port. */
    public String base() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Opens an upload session into a folder, as a business server does for its clients. */
    public String openSession(String folder) {
        String session = UUID.randomUUID().toString();
        mSessions.put(session, folder);
        return session;
    }

    public byte[] file(String dentryId) {
        return mFiles.get(dentryId);
    }

    /** The content of a file held with this MD5, or null. */
    public byte[] fileByMd5(String md5) {
        String id = md5 == null ? null : mByMd5.get(md5);
        return id == null ? null : mFiles.get(id);
    }

    /** The folder and name a file was uploaded as. */
    public String name(String dentryId) {
        return mNames.get(dentryId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        int code = 404;
        byte[] body = null;
        if ("/v0.1/upload".equals(path) && "PUT".equals(exchange.getRequestMethod())) {
            String folder = mSessions.get(String.valueOf(query.get("session")));
            if (folder == null || !folder.equals(query.get("path"))) {
                code = 403;
            } else {
                CountDownLatch held = mHeld.get(String.valueOf(query.get("name")));
                try {
                    if (held != null) {
                        held.await();
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                String id = UUID.randomUUID().toString();
                mFiles.put(id, IOUtils.toByteArray(exchange.getRequestBody()));
                mNames.put(id, folder + "/" + query.get("name"));
                mByMd5.put(md5(mFiles.get(id)), id);
                code = 200;
                body = ("{\"dentry_id\":\"" + id + "\"}").getBytes("UTF-8");
            }
        } else if ("/v0.1/upload/actions/quick".equals(path)) {
            java.util.regex.Matcher md5Field = java.util.regex.Pattern.compile("\"md5\"\\s*:\\s*\"([^\"]*)\"")
                    .matcher(new String(IOUtils.toByteArray(exchange.getRequestBody()), "UTF-8"));
            String md5 = md5Field.find() ? md5Field.group(1) : "";
            code = 400;
            if (mByMd5.containsKey(md5)) {
                code = 200;
                body = dentry(mByMd5.get(md5)).getBytes("UTF-8");
            }
        } else if ("/v0.1/download".equals(path) && mFiles.containsKey(String.valueOf(query.get("dentryId")))) {
            code = 200;
            body = mFiles.get(query.get("dentryId"));
        } else if ("/v0.1/download".equals(path) && mPathFiles.containsKey(String.valueOf(query.get("path")))) {
            code = 200;
            body = mPathFiles.get(query.get("path"));
        }
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private static String md5(byte[] file) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String dentry(String id) {
        String name = mNames.get(id);
        int slash = name.lastIndexOf('/');
        return "{\"dentry_id\":\"" + id + "\",\"path\":\"" + name.substring(0, slash) + "\",\"name\":\"" + name.substring(slash + 1)
                + "\",\"inode\":{\"md5\":\"" + md5(mFiles.get(id)) + "\",\"size\":" + mFiles.get(id).length + "}}";
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
