/*
 * Builds the favorites REST calls on top of RestDao, all against one resource URI made from a
 * static host. setHost must run before any request. getFavorites lists favorites, with an optional
 * query. batchGet posts source ids and returns a page. add posts a favorite and returns the stored
 * one. delete sends a favorite id through a path placeholder.
 */
package com.nd.module_collections.sdk.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏服务 (组件属性 host): 登录用户的收藏, 新的在前, 可按关键字搜索; 按来源 id 批量取; 加入; 删除
 */
public class FavoriteDao extends RestDao<Favorite> {

    /**
     * Static and volatile, so one host set from any thread is seen by every FavoriteDao. If it is
     * never set, URIs start with "null".
     */
    private static volatile String sHost;

    /** 收藏服务的一页 */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Items {
        public List<Favorite> items = new ArrayList<>();
        public int total;
    }

    public static void setHost(String host) {
        sHost = host;
    }

    @Override
    protected String getResourceUri() {
        return sHost + "/favorites";
    }

    /** @param q 关键字, 为空时取全部 */
    public List<Favorite> getFavorites(String q) throws DaoException {
        String url = getResourceUri();
        // A null or empty q lists everything, with no query string at all.
        if (q != null && !q.isEmpty()) {
            try {
                // Form encoding, so "a b" is sent as "?q=a+b". UTF-8 is always supported, which
                // makes the catch practically unreachable.
                url += "?q=" + URLEncoder.encode(q, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        // Only the items list is returned, and the page's total is dropped.
        return get(url, null, Items.class).items;
    }

    public Items batchGet(List<String> sourceIds) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        // A null list is sent as [] so the body always carries source_ids.
        body.put("source_ids", sourceIds == null ? Collections.emptyList() : sourceIds);
        return post(getResourceUri() + "/actions/batch_get", body, null, Items.class);
    }

    /** @return 加入的收藏, 带 fav_id 与 create_time */
    public Favorite add(Favorite favorite) throws DaoException {
        return post(getResourceUri(), favorite, null, Favorite.class);
    }

    public void delete(long favId) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("fav_id", favId);
        // The "${fav_id}" segment in the path is paired with a params entry of the same key.
        delete(getResourceUri() + "/${fav_id}", params, Void.class);
    }
}
