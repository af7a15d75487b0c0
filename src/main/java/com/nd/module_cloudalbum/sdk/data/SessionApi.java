/*
 * Lazily created singleton that caches one Session. getSession and invalidate lock on the
 * instance, so a refresh and a reset never interleave.
 */
package com.nd.module_cloudalbum.sdk.data;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.dao2.SessionDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 内容服务上传会话: 向相册服务请求, 取回后在过期前重复使用.
 */
public final class SessionApi {

    private static SessionApi instance;

    private Session session;

    private SessionApi() {
    }

    public static synchronized SessionApi getInstance() {
        if (instance == null) {
            instance = new SessionApi();
        }
        return instance;
    }

    public synchronized Session getSession() throws DaoException {
        // Fetches again when nothing is cached, or when expireAt is positive and not later than
        // now. If the fetch throws, the cached value stays and the DaoException reaches the
        // caller; a null result is cached and fetched again on the next call.
        if (session == null || (session.expireAt > 0 && session.expireAt <= System.currentTimeMillis())) {
            session = new SessionDao().get(null);
        }
        return session;
    }

    /** 会话失效(如服务端答 SESSION 错误)后, 下次 getSession 重新请求. */
    public synchronized void invalidate() {
        session = null;
    }
}
