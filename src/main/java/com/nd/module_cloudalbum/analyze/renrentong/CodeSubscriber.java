/*
 * Receives codes from an RxJava stream and writes each one into the shared cache, so a later
 * emission overwrites an earlier one; completion and error signals change nothing.
 */
package com.nd.module_cloudalbum.analyze.renrentong;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;

class CodeSubscriber extends Subscriber<String> {
    final RenrentongCodeCache cache;

    CodeSubscriber(RenrentongCodeCache cache) {
        this.cache = cache;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(String s) {
        storeCode(s);
    }

    /**
     * Recreates the holder if it was set to null, then replaces any stored value.
     */
    public void storeCode(String s) {
        if (cache.cachedCode == null) {
            cache.cachedCode = new AtomicReference<>();
        }
        cache.cachedCode.set(s);
    }
}
