/*
 * Serves JS cacheDao calls by fetching JSON from a rest resource on a new background thread and
 * keeping each response text in a process-wide map keyed by kind plus full request url. list,
 * nextPage and get each build a url and pass it to request, which answers through the
 * INativeContext. list and get read the map first; nextPage skips the read but still stores its
 * response. The clear calls drop entries by key prefix and report success at once.
 */
package com.nd.smartcan.appfactory.dao;

import android.net.Uri;

import com.nd.smartcan.appfactory.utils.JsSdkExceptionUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.js.INativeContext;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 带缓存的 rest 数据访问: 构造参数中的 url 为资源地址, list/get 先取缓存, 没有缓存时请求服务端并缓存,
 * nextPage 总是请求服务端; 参数作为查询参数附加到 url 上, get 的 id 附加到路径上
 */
public class DefaultJsCacheDao implements ICacheDaoJsInterface {
    private static final String TAG = "DefaultJsCacheDao";
    private static final String MODULE_NAME = "sdp.cacheDao";
    private static final String LIST_PREFIX = "list:";
    private static final String DETAIL_PREFIX = "detail:";
    /**
     * Keys kept out of the query string: mode and url are construction settings, and get turns id
     * into a path segment.
     */
    private static final List<String> NOT_QUERY_KEYS = Arrays.asList("mode", "url", "id");
    // js 每次调用都会新建实例, 缓存为所有实例共享
    private static final Map<String, String> sCache = new ConcurrentHashMap<>();

    private final String mUrl;

    public DefaultJsCacheDao(JSONObject param) {
        // A missing url becomes the empty string; it is rejected only when a request is made, so
        // the clear calls still run.
        mUrl = param.optString("url");
    }

    @Override
    public void list(INativeContext context, JSONObject param) {
        request(context, LIST_PREFIX, buildUrl(mUrl, param), true);
    }

    @Override
    public void nextPage(INativeContext context, JSONObject param) {
        request(context, LIST_PREFIX, buildUrl(mUrl, param), false);
    }

    @Override
    public void get(INativeContext context, JSONObject param) {
        String id = param.optString("id");
        if (id.isEmpty()) {
            fail(context, "PARAM_ERROR", "id is empty");
            return;
        }
        request(context, DETAIL_PREFIX, buildUrl(mUrl + "/" + Uri.encode(id), param), true);
    }

    @Override
    public void clearListCache(INativeContext context, JSONObject param) {
        // The prefix matches every cached list key of this url, whatever its query string; the
        // detail prefix below adds a slash so it covers every id.
        clear(LIST_PREFIX + mUrl);
        context.success(new JSONObject());
    }

    @Override
    public void clearDetailCache(INativeContext context, JSONObject param) {
        clear(DETAIL_PREFIX + mUrl + "/");
        context.success(new JSONObject());
    }

    protected static void fail(INativeContext context, String code, String message) {
        context.fail(JsSdkExceptionUtils.setExceptionJson(code, message, MODULE_NAME));
    }

    /**
     * 构造参数(mode、url)和 id 以外的参数作为查询参数
     */
    private static String buildUrl(String url, JSONObject param) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Iterator<String> keys = param.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!NOT_QUERY_KEYS.contains(key)) {
                builder.appendQueryParameter(key, param.optString(key));
            }
        }
        return builder.build().toString();
    }

    private static void clear(String keyPrefix) {
        // Removing entries while iterating is allowed because ConcurrentHashMap iterators never
        // throw ConcurrentModificationException.
        for (String key : sCache.keySet()) {
            if (key.startsWith(keyPrefix)) {
                sCache.remove(key);
            }
        }
    }

    private void request(final INativeContext context, final String type, final String url, final boolean useCache) {
        // This check fails on the calling thread, before any background thread starts.
        if (mUrl.isEmpty()) {
            fail(context, "PARAM_ERROR", "url is empty");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String key = type + url;
                try {
                    String json = useCache ? sCache.get(key) : null;
                    if (json == null) {
                        json = new ClientResource(url).get();
                        sCache.put(key, json);
                    }
                    context.success(new JSONObject(json));
                } catch (Exception e) {
                    Logger.w(TAG, url + " " + e.getMessage());
                    // Every exception, from the http call or from JSON parsing, is reported as
                    // NETWORK_ERROR; String.valueOf turns a null message into "null".
                    fail(context, "NETWORK_ERROR", String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }
}
