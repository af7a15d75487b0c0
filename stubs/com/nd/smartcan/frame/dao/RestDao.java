// Stand-in for the ND platform library com.nd.smartcan.frame: reads one JSON resource at the subclass's URI into the type it names.
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

public abstract class RestDao<T> {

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
        try {
            return new ClientResource(uri.toString()).get(type);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
