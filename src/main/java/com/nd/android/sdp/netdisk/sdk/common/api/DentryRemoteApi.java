/*
 * Talks to the net disk HTTP API for the signed-in user: listing, looking up, creating, renaming,
 * moving and deleting directory entries, plus file upload, md5 quick upload and download. Every
 * call blocks on the caller's thread. The request helpers build the URL from the configured API
 * address with the user id, send an optional JSON body, and turn the response into Dentry or
 * NetDiskDentry objects with Jackson. Failures of the JSON requests surface as DaoException, whose
 * status holds the HTTP code and body, or 1001 with the exception text when the connection or JSON
 * parsing fails. Upload and download report begin, progress and end through a listener wrapped to
 * run on the main thread.
 */
package com.nd.android.sdp.netdisk.sdk.common.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.sdp.netdisk.sdk.SdkContext;
import com.nd.android.sdp.netdisk.sdk.common.config.NetDiskConfig;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 网盘服务的目录项接口（当前用户的目录树）与文件的上传下载
 */
public final class DentryRemoteApi {

    /** 连接失败等无HTTP状态码时的状态码 */
    private static final int CONNECTOR_ERROR = 1001;
    /**
     * One shared mapper for all calls; Jackson's ObjectMapper can be used from several threads
     * once set up.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private DentryRemoteApi() {
    }

    /**
     * parentId（为空时按path）下的子项；offset、limit为-1以外时分页，orderBy如"updateAt desc"
     */
    public static List<NetDiskDentry> listDentries(UUID parentId, String path, String offset, int limit, String orderBy) throws DaoException {
        // Example: parentId P, limit 20 and no offset or order give
        // dentries?uid=U&parent_id=P&limit=20. A null offset or orderBy and a limit of -1 are
        // simply left out.
        Uri.Builder uri = uri("dentries");
        parent(uri, parentId, path);
        if (offset != null) {
            uri.appendQueryParameter("offset", offset);
        }
        if (limit != -1) {
            uri.appendQueryParameter("limit", String.valueOf(limit));
        }
        if (orderBy != null) {
            uri.appendQueryParameter("orderby", orderBy);
        }
        return toList(request("GET", uri, null));
    }

    /**
     * 当前用户网盘的根目录
     */
    public static NetDiskDentry getRootDentry() throws DaoException {
        return toNetDiskDentry(request("GET", uri("dentries/root"), null));
    }

    /**
     * 父目录（id或路径）下名为filename的项，没有时为null
     */
    public static NetDiskDentry getDentry(UUID parentId, String path, String filename) throws DaoException {
        Uri.Builder uri = uri("dentries");
        parent(uri, parentId, path);
        // The server filters by name, and only the first match is returned.
        uri.appendQueryParameter("name", filename);
        List<NetDiskDentry> found = toList(request("GET", uri, null));
        return found.isEmpty() ? null : found.get(0);
    }

    public static NetDiskDentry getChildDentry(Dentry parent, String dirName) throws DaoException {
        // Both id and path are passed; the id wins when present, and the path is used only when
        // the id is null.
        return getDentry(parent.getDentryId(), parent.getPath(), dirName);
    }

    /**
     * 没有该项时为null
     */
    public static NetDiskDentry getDentryById(UUID dentryId) throws DaoException {
        try {
            return toNetDiskDentry(request("GET", uri("dentries/" + dentryId), null));
        } catch (DaoException e) {
            // Only 404 means absent; other server errors and connection failures (status 1001) are
            // rethrown.
            if (e.getStatus().getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return null;
            }
            throw e;
        }
    }

    /**
     * 把srcId目录下的targetIds移到destDirId目录下
     */
    public static void moveDentries(UUID srcId, UUID destDirId, List<UUID> targetIds) throws DaoException {
        ObjectNode body = MAPPER.createObjectNode();
        // destDirId must not be null, because toString is called on it directly.
        body.put("src_id", String.valueOf(srcId));
        body.put("parent_id", destDirId.toString());
        // withArray creates dentry_ids on its first call and returns the same array afterwards. An
        // empty targetIds list sends no dentry_ids field at all.
        for (UUID id : targetIds) {
            body.withArray("dentry_ids").add(id.toString());
        }
        request("POST", uri("dentries/actions/move"), body);
    }

    public static void deleteDentry(UUID dentryId) throws DaoException {
        request("POST", uri("dentries/" + dentryId + "/actions/delete"), null);
    }

    /**
     * 在parentId（为空时srcId）目录下新建名为name的项，type为0时是文件夹；同名时失败
     */
    public static Dentry createDentry(UUID srcId, String srcPath, String name, String parentId, int type) throws DaoException {
        ObjectNode body = MAPPER.createObjectNode();
        // parentId, when given, takes priority; otherwise the new item goes under srcId.
        body.put("parent_id", parentId != null ? parentId : String.valueOf(srcId));
        body.put("name", name);
        body.put("type", type);
        return toDentry(request("POST", uri("dentries"), body));
    }

    /**
     * 修改显示名
     */
    public static Dentry updateDentryName(UUID dentryId, String name) throws DaoException {
        ObjectNode body = MAPPER.createObjectNode();
        // The new name is sent as other_name.
        body.put("other_name", name);
        return toDentry(request("POST", uri("dentries/" + dentryId + "/actions/rename"), body));
    }

    /**
     * 把本地文件以name上传到remotePath目录，结果（新项的JSON）在主线程交给listener
     */
    public static void upload(String localPath, String name, String remotePath, IDataProcessListener callback) throws IOException {
        // The wrapped listener posts each event to the main thread, so the caller may run this
        // method on a worker thread.
        IDataProcessListener listener = onMainThread(callback);
        File file = new File(localPath);
        Uri.Builder uri = uri("upload").appendQueryParameter("path", remotePath).appendQueryParameter("name", name);
        String url = uri.build().toString();
        // Begin is reported before connecting, so a listener sees it even when the connection
        // later fails.
        listener.onNotifyBeginExecute(url, localPath, false);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Fixed-length streaming sends the file as it is read instead of buffering the whole
            // body in memory, and requires that exactly file.length() bytes be written.
            conn.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                copy(in, out, file.length(), url, localPath, false, listener);
            }
            // A non-2xx reply throws DaoException, which is reported below as a failure.
            // IOExceptions, including cancellation from copy, are not caught here and reach the
            // caller after the connection is closed.
            String result = read(conn);
            listener.onNotifyPostExecute(url, localPath, false, result);
        } catch (DaoException e) {
            listener.onNotifyPostFail(url, localPath, false, e);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 服务端已有该md5的文件时不传内容，以name存到remotePath目录；没有时为DaoException
     */
    public static NetDiskDentry uploadByMd5(String md5, String name, String remotePath) throws DaoException {
        ObjectNode body = MAPPER.createObjectNode();
        body.put("md5", md5);
        // No file bytes are sent: only the md5 goes in the body, with path and name in the query.
        // The server must already hold a file with that md5, otherwise its error reply becomes a
        // DaoException.
        return toNetDiskDentry(request("POST", uri("upload/actions/quick").appendQueryParameter("path", remotePath)
                .appendQueryParameter("name", name), body));
    }

    /**
     * 把dentryId的文件下载到localPath，进度和结果在主线程交给listener
     */
    public static void download(String localPath, UUID dentryId, String remotePath, IDataProcessListener callback) throws IOException {
        IDataProcessListener listener = onMainThread(callback);
        // Built straight from the API address rather than through uri(), so this request carries
        // no uid parameter.
        String url = Uri.parse(NetDiskConfig.getInstance().getApiUrl()).buildUpon().appendPath("download")
                .appendQueryParameter("dentryId", dentryId.toString()).build().toString();
        listener.onNotifyBeginExecute(url, localPath, true);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = conn.getResponseCode();
            // Only 200 counts as success here; any other code is reported to the listener as a
            // DaoException, and nothing is written.
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onNotifyPostFail(url, localPath, true, error(code, conn));
                return;
            }
            File file = new File(localPath);
            File dir = file.getParentFile();
            // Missing parent folders are created; if that fails, an IOException is thrown before
            // the file is opened.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                // getContentLength is -1 when the server sends no length, and that -1 is passed on
                // as the progress total.
                copy(in, out, conn.getContentLength(), url, localPath, true, listener);
            }
            // The result handed to the listener is the local path itself.
            listener.onNotifyPostExecute(url, localPath, true, localPath);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 传输回调都转到主线程，页面可直接更新
     */
    private static IDataProcessListener onMainThread(final IDataProcessListener listener) {
        // Each event is posted to the main looper's queue, so events from one transfer arrive in
        // the order they were raised, possibly after the transfer method has already returned.
        final Handler main = new Handler(Looper.getMainLooper());
        return new IDataProcessListener() {
            @Override
            public void onNotifyBeginExecute(final String url, final String path, final boolean down) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNotifyBeginExecute(url, path, down);
                    }
                });
            }

            @Override
            public void onNotifyProgress(final String url, final String path, final boolean down, final long progress, final long total) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNotifyProgress(url, path, down, progress, total);
                    }
                });
            }

            @Override
            public void onNotifyPostExecute(final String url, final String path, final boolean down, final Object result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNotifyPostExecute(url, path, down, result);
                    }
                });
            }

            @Override
            public void onNotifyPostFail(final String url, final String path, final boolean down, final Exception ex) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNotifyPostFail(url, path, down, ex);
                    }
                });
            }
        };
    }

    private static void copy(InputStream in, OutputStream out, long total, String url, String localPath, boolean isDown,
                             IDataProcessListener listener) throws IOException {
        // Progress is reported after each chunk of up to 8192 bytes. Example: a 20000-byte stream
        // whose reads fill the buffer reports 8192, 16384, then 20000.
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            // Interrupting the transfer thread stops the copy at the next chunk with an
            // IOException, leaving a partly written file or request.
            if (Thread.currentThread().isInterrupted()) {
                throw new IOException("cancelled");
            }
            out.write(buffer, 0, n);
            done += n;
            listener.onNotifyProgress(url, localPath, isDown, done, total);
        }
    }

    private static Uri.Builder uri(String path) {
        // appendEncodedPath keeps the slashes in paths like "dentries/root" as segment separators,
        // and every URL built here carries the current user id as uid.
        return Uri.parse(NetDiskConfig.getInstance().getApiUrl()).buildUpon().appendEncodedPath(path)
                .appendQueryParameter("uid", SdkContext.getUserId());
    }

    private static void parent(Uri.Builder uri, UUID parentId, String path) {
        // An id takes precedence; the path is sent only when the id is null.
        if (parentId != null) {
            uri.appendQueryParameter("parent_id", parentId.toString());
        } else {
            uri.appendQueryParameter("path", path);
        }
    }

    private static String request(String method, Uri.Builder uri, JsonNode body) throws DaoException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            conn.setRequestMethod(method);
            // A body, when given, is sent as UTF-8 JSON; without one, no output stream is opened.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(MAPPER.writeValueAsBytes(body));
                }
            }
            return read(conn);
        } catch (IOException e) {
            throw new DaoException(new Status(CONNECTOR_ERROR, e.toString()), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 2xx时的响应体；否则为带服务端错误码和消息的DaoException
     */
    private static String read(HttpURLConnection conn) throws IOException, DaoException {
        int code = conn.getResponseCode();
        // Any 2xx code passes: 200 and 204 both give 2, while 404 gives 4 and throws.
        if (code / 100 != 2) {
            throw error(code, conn);
        }
        try (InputStream in = conn.getInputStream()) {
            return readAll(in);
        }
    }

    private static DaoException error(int code, HttpURLConnection conn) throws IOException {
        InputStream err = conn.getErrorStream();
        // With no error stream the text is empty. A JSON body contributes its code and message
        // fields as extra info, a body that is not JSON leaves the info null, and the status keeps
        // the HTTP code and raw text either way.
        String text = err == null ? "" : readAll(err);
        ExtraErrorInfo info = null;
        try {
            JsonNode json = MAPPER.readTree(text);
            info = new ExtraErrorInfo(json.path("code").asText(), json.path("message").asText());
        } catch (IOException e) {
            // not a JSON error body
        }
        return new DaoException(new Status(code, text), info);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The whole body is decoded as UTF-8.
        return out.toString("UTF-8");
    }

    private static Dentry toDentry(String json) throws DaoException {
        try {
            return MAPPER.readValue(json, Dentry.class);
        } catch (IOException e) {
            // A body that Jackson cannot map to Dentry is reported with status 1001, the same code
            // as a connection failure.
            throw new DaoException(new Status(CONNECTOR_ERROR, e.toString()), null);
        }
    }

    private static NetDiskDentry toNetDiskDentry(String json) throws DaoException {
        NetDiskDentry dentry = new NetDiskDentry();
        // The NetDiskDentry is filled from the plain Dentry through setFromDentry.
        dentry.setFromDentry(toDentry(json));
        return dentry;
    }

    private static List<NetDiskDentry> toList(String json) throws DaoException {
        List<NetDiskDentry> list = new ArrayList<>();
        try {
            // path returns a missing node when there is no items field, and iterating it yields
            // nothing, so the list comes back empty.
            for (JsonNode item : MAPPER.readTree(json).path("items")) {
                NetDiskDentry dentry = new NetDiskDentry();
                dentry.setFromDentry(MAPPER.treeToValue(item, Dentry.class));
                list.add(dentry);
            }
        } catch (IOException e) {
            throw new DaoException(new Status(CONNECTOR_ERROR, e.toString()), null);
        }
        return list;
    }
}
