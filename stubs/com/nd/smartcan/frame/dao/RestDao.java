// Stand-in for the ND platform library com.nd.smartcan.frame: a REST data access object; ${name} in a URL is filled from the params map, bodies and answers are JSON (Jackson); or the one resource at the subclass's URI, read as its type argument.
package com.nd.smartcan.frame.dao;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.Map;

public abstract class RestDao<T> {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    protected abstract String getResourceUri();

    /** GETs the resource, with the given query parameters, as the type argument of the subclass. */
    @SuppressWarnings("unchecked")
    public T get(Map<String, Object> params) throws DaoException {
        StringBuilder uri = new StringBuilder(getResourceUri());
        if (params != null) {
            char sep = uri.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, Object> param : params.entrySet()) {
                uri.append(sep).append(param.getKey()).append('=').append(param.getValue());
                sep = '&';
            }
        }
        Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return send("GET", uri.toString(), null, null, type);
    }

    public <R> R get(String url, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return send("GET", url, null, params, clazz);
    }

    public <R> R post(String url, Object body, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return send("POST", url, body, params, clazz);
    }

    public <R> R put(String url, Object body, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return send("PUT", url, body, params, clazz);
    }

    /** A partial update, sent as a POST that names PATCH (the HTTP client has no PATCH). */
    public <R> R patch(String url, Map<String, Object> body, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return send("PATCH", url, body, params, clazz);
    }

    public <R> R delete(String url, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return send("DELETE", url, null, params, clazz);
    }

    /** 把 url 中的 ${name} 换成 params 中同名的值 */
    static String bind(String url, Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                url = url.replace("${" + param.getKey() + "}", String.valueOf(param.getValue()));
            }
        }
        return url;
    }

    private <R> R send(String method, String url, Object body, Map<String, Object> params, Class<R> clazz)
            throws DaoException {
        ClientResource resource = new ClientResource(bind(url, params));
        try {
            String answer;
            if ("GET".equals(method)) {
                answer = resource.get();
            } else if ("DELETE".equals(method)) {
                answer = resource.delete();
            } else {
                resource.setJsonBody(body == null ? "{}"
                        : body instanceof String ? (String) body : MAPPER.writeValueAsString(body));
                if ("PATCH".equals(method)) {
                    resource.setRequestHead("X-HTTP-Method-Override", "PATCH");
                }
                answer = "PUT".equals(method) ? resource.put() : resource.post();
            }
            if (clazz == null || clazz == Void.class || answer == null || answer.trim().isEmpty()) {
                return null;
            }
            if (clazz == String.class) {
                return clazz.cast(answer);
            }
            return MAPPER.readValue(answer, clazz);
        } catch (ResourceException e) {
            throw new DaoException(e.getStatus(), e.getExtraErrorInfo());
        } catch (IOException e) {
            throw new DaoException(new Status(0, e.toString()), null);
        }
    }
}
