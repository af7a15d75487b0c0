// Stand-in for the ND platform library com.nd.smartcan.core: request helpers and the app language that requests send as Accept-Language.
package com.nd.smartcan.core.restful;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ClientResourceUtils {

    private static volatile String sAppLanguage;

    private ClientResourceUtils() {
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static void setAppLanguage(String language) {
        sAppLanguage = language;
    }

    public static String getAppMafAcceptLanguage() {
        return sAppLanguage;
    }

    /** 读出响应体（UTF-8），无响应体时返回空串 */
    public static String readFromInputStream(HttpResponse response) {
        HttpEntity entity = response == null ? null : response.getEntity();
        if (entity == null) {
            return "";
        }
        try {
            return read(entity.getContent());
        } catch (IOException e) {
            LogHandler.w("ClientResourceUtils", "readFromInputStream " + e.getMessage());
            return "";
        }
    }

    static String read(InputStream in) throws IOException {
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

    private static final com.fasterxml.jackson.databind.ObjectMapper MAPPER = new com.fasterxml.jackson.databind.ObjectMapper()
            .configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** 对象的 JSON 文本 */
    public static String turnObjectToJsonParams(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }

    /** JSON 文本读成 clazz 的对象 */
    public static <T> T stringToObj(String json, Class<T> clazz) throws IOException {
        return MAPPER.readValue(json, clazz);
    }
}
