/*
 * Process-wide holder for a fetched code: fetchCode subscribes a CodeSubscriber to the request
 * observable, which stores the result here, and getCode reads it back, returning null until a
 * value arrives.
 */
package com.nd.module_cloudalbum.analyze.renrentong;

import com.nd.module_cloudalbum.analyze.renrentong.http.RenrentongCodeObservable;

import java.util.concurrent.atomic.AtomicReference;

public class RenrentongCodeCache {

    AtomicReference<String> cachedCode = new AtomicReference<>();

    private RenrentongCodeCache() {

    }

    private static RenrentongCodeCache instance;

    /**
     * Creates the single instance on first call.
     */
    public static RenrentongCodeCache getInstance() {
        if (instance == null) {
            instance = new RenrentongCodeCache();
        }
        return instance;
    }


    /**
     * The result comes back through the subscriber, so it may not be stored yet when this returns.
     */
    public void fetchCode() {
        CodeSubscriber codeSubscriber = new CodeSubscriber(this);
        RenrentongCodeObservable.create().subscribe(codeSubscriber);

    }

    public String getCode() {
        return cachedCode.get();
    }

}
