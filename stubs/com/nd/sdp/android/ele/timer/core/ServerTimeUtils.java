// Stand-in for the ND library com.nd.sdp.android.ele.timer: the server clock. Once a QueryTimeTask has
// asked the registered source, the server time runs on from the device's monotonic clock.
package com.nd.sdp.android.ele.timer.core;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class ServerTimeUtils {

    private static GetTimeable sSource;
    private static volatile boolean sReady;
    private static volatile long sOffset;

    private ServerTimeUtils() {
    }

    public static synchronized void init(Context context, GetTimeable source) {
        sSource = source;
    }

    public static synchronized boolean isHasInit() {
        return sSource != null;
    }

    public static boolean isTimerReady() {
        return sReady;
    }

    /** The server time, or 0 while it was never synced. */
    public static long getServerTimeMillis() {
        return sReady ? SystemClock.elapsedRealtime() + sOffset : 0;
    }

    public static synchronized void onDestroy() {
        sSource = null;
        sReady = false;
    }

    /** Asks the source for the server time off the main thread; the callback runs on the main thread. */
    public static class QueryTimeTask {

        public interface QueryTimeCallback {
            void onDoSuccess(Long serverTime);

            void onDoFail(Throwable throwable);
        }

        private final QueryTimeCallback mCallback;

        public QueryTimeTask(QueryTimeCallback callback) {
            mCallback = callback;
        }

        public void execute() {
            final GetTimeable source;
            synchronized (ServerTimeUtils.class) {
                source = sSource;
            }
            Observable.fromCallable(new Callable<Long>() {
                @Override
                public Long call() {
                    if (source == null) {
                        throw new IllegalStateException("ServerTimeUtils.init was not called");
                    }
                    long serverTime = source.queryTime();
                    if (serverTime > 0) {
                        sOffset = serverTime - SystemClock.elapsedRealtime();
                        sReady = true;
                    }
                    return serverTime;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long time) {
                            mCallback.onDoSuccess(time);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            mCallback.onDoFail(e);
                        }
                    });
        }
    }
}
