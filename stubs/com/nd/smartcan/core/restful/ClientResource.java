// Stand-in for the ND platform library com.nd.smartcan.core: a REST resource at one URL, sent over HttpURLConnection (GET, DELETE, or POST/PUT/PATCH of its fields, a JSON body or a body object as JSON, or of its fields as a multipart form; PATCH goes as POST with X-HTTP-Method-Override); answers are read into a type with Jackson.
package com.nd.smartcan.core.restful;

import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClientResource implements IRequestDelegate {

    /** 连接失败等无 HTTP 状态码时的状态码 */
    private static final int CONNECTOR_ERROR = 1001;

    private final String mUri;
    private ParamsType mParamsType = ParamsType.JSON;
    private final Map<String, Object> mFields = new LinkedHashMap<String, Object>();
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    /** 整体发送的 JSON 请求体, 设置后代替字段 */
    private String mJsonBody;
    private Object mBody;
    private int mReadTimeout;

    public ClientResource(String uri) {
        mUri = uri;
    }

    public void setParamsType(ParamsType paramsType) {
        mParamsType = paramsType;
    }

    public void addField(String name, String value) {
        mFields.put(name, value);
    }

    public void addField(String name, File file) {
        mFields.put(name, file);
    }

    @Override
    public void setRequestHead(String name, String value) {
        mHeaders.put(name, value);
    }

    public String get() throws ResourceException {
        return send("GET");
    }

    public String post() throws ResourceException {
        return send("POST");
    }

    public String put() throws ResourceException {
        return send("PUT");
    }

    public String delete() throws ResourceException {
        return send("DELETE");
    }

    public void setJsonBody(String json) {
        mJsonBody = json;
    }

    private String send(String method) throws ResourceException {
        String language = ClientResourceUtils.getAppMafAcceptLanguage();
        if (!ClientResourceUtils.isEmptyString(language)) {
            mHeaders.put("Accept-Language", language);
        }
        SecurityDelegate.getInstance().beforeSend(this);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUri).openConnection();
            if ("PATCH".equals(method)) {
                conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
                method = "POST";
            }
            conn.setRequestMethod(method);
            if (mReadTimeout > 0) {
                conn.setReadTimeout(mReadTimeout);
            }
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if ("POST".equals(method) || "PUT".equals(method)) {
                conn.setDoOutput(true);
                if (mBody != null) {
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    writeAndClose(conn.getOutputStream(), MAPPER.writeValueAsBytes(mBody));
                } else if (mParamsType == ParamsType.FORM) {
                    writeForm(conn);
                } else {
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    writeAndClose(conn.getOutputStream(), (mJsonBody != null ? mJsonBody : new JSONObject(mFields).toString()).getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                InputStream err = conn.getErrorStream();
                throw new ResourceException(new Status(code, err == null ? conn.getResponseMessage() : ClientResourceUtils.read(err)));
            }
            return ClientResourceUtils.read(conn.getInputStream());
        } catch (IOException e) {
            LogHandler.w("ClientResource", method + " " + mUri + " failed: " + e);
            throw new ResourceException(new Status(CONNECTOR_ERROR, e.toString()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeForm(HttpURLConnection conn) throws IOException {
        String boundary = "----" + UUID.randomUUID();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        try {
            for (Map.Entry<String, Object> field : mFields.entrySet()) {
                Object value = field.getValue();
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"";
                if (value instanceof File) {
                    File file = (File) value;
                    out.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    out.write((head + "\r\n\r\n" + (value == null ? "" : value)).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static void writeAndClose(OutputStream out, byte[] body) throws IOException {
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    /** The body object, sent as JSON by post and patch. */
    public void addField(Object body) {
        mBody = body;
    }

    public void setReadTimeout(int millis) {
        mReadTimeout = millis;
    }

    public <T> T get(Class<T> type) throws ResourceException {
        return read(send("GET"), type);
    }

    public <T> T post(Class<T> type) throws ResourceException {
        return read(send("POST"), type);
    }

    public <T> T post(Object body, Class<T> type) throws ResourceException {
        mBody = body;
        return post(type);
    }

    public String patch(Object body) throws ResourceException {
        mBody = body;
        return send("PATCH");
    }

    public <T> T patch(Object body, Class<T> type) throws ResourceException {
        return read(patch(body), type);
    }

    private static <T> T read(String json, Class<T> type) throws ResourceException {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new ResourceException(new Status(CONNECTOR_ERROR, "unreadable answer: " + e));
        }
    }
}
