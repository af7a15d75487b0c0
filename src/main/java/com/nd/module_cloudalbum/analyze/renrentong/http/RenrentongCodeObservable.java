/*
 * Wraps CodeOnSubscribe in an Observable subscribed on RxJava's io scheduler, keeping its work off
 * the subscribing thread.
 */
package com.nd.module_cloudalbum.analyze.renrentong.http;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 读取人人通的应用代码: 发出一个值后结束, 读不到时为空串.
 */
public final class RenrentongCodeObservable {

    private RenrentongCodeObservable() {
    }

    public static Observable<String> create() {
        return Observable.create(new CodeOnSubscribe()).subscribeOn(Schedulers.io());
    }
}
