// Stand-in for the ND platform library com.nd.smartcan.frame: a REST data access object; bodies go out and come back as JSON (Jackson), a String result is the raw body; the before-send handlers (the sign-in) see each request.
package com.nd.smartcan.frame.dao;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class RestDao<T> {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public abstract String getResourceUri();

    protected <P> P get(String url, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        return send("GET", url, null, params, returnClass);
    }

    protected <P> P post(String url, Object body, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        return send("POST", url, body, params, returnClass);
    }

    protected <P> P put(String url, Object body, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        return send("PUT", url, body, params, returnClass);
    }

    protected <P> P patch(String url, Map<String, Object> body, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        return send("PATCH", url, body, params, returnClass);
    }

    protected <P> P delete(String url, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        return send("DELETE", url, null, params, returnClass);
    }

    /** ${name} in the url is replaced by the value of params' name. */
    private <P> P send(String method, String url, Object body, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                url = url.replace("${" + e.getKey() + "}", String.valueOf(e.getValue()));
            }
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            final HttpURLConnection request = conn;
            SecurityDelegate.getInstance().beforeSend(new IRequestDelegate() {
                @Override
                public void setRequestHead(String name, String value) {
                    request.setRequestProperty(name, value);
                }
            });
            if ("PATCH".equals(method)) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            } else {
                conn.setRequestMethod(method);
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(MAPPER.writeValueAsBytes(body));
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            if (code < 200 || code > 299) {
                throw new DaoException(code, text.isEmpty() ? conn.getResponseMessage() : text);
            }
            if (returnClass == null || returnClass == Void.class) {
                return null;
            }
            if (returnClass == String.class) {
                return returnClass.cast(text);
            }
            return text.isEmpty() ? null : MAPPER.readValue(text, returnClass);
        } catch (IOException | ResourceException e) {
            throw new DaoException(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
