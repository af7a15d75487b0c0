package com.nd.ele.android.view.base.lazy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * The ready observables of the components that set themselves up lazily, by component key. A
 * component's setup runs when a page subscribes to its observable.
 */
public final class LazyInitManager {

    private static final Map<String, Observable<Boolean>> sReadyObservables = new LinkedHashMap<>();

    private LazyInitManager() {
    }

    public static synchronized void putReadyObservable(String key, Observable<Boolean> observable) {
        sReadyObservables.put(key, observable);
    }

    /** The component's observable, or one that is ready at once when none was put. */
    public static synchronized Observable<Boolean> getReadyObservable(String key) {
        Observable<Boolean> observable = sReadyObservables.get(key);
        return observable == null ? Observable.just(true) : observable;
    }

    /** Ready when every component put so far is. */
    public static synchronized Observable<Boolean> getAllReadyObservable() {
        if (sReadyObservables.isEmpty()) {
            return Observable.just(true);
        }
        return Observable.concat(Observable.from(new ArrayList<>(sReadyObservables.values())));
    }
}
