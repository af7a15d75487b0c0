/*
 * Runs a StarRequest on a shared cached thread pool, then posts the outcome to the main looper so
 * the callback fires on the UI thread. If the request throws, onFail receives the caught
 * exception. Otherwise onSuccess receives the returned value, which may be null.
 */
package com.nd.sdp.star.starmodule.dao;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a background pool and hands the result to the callback (may be null) on the
 * main thread.
 */
public final class StarCommandHelper {

    /**
     * A cached pool creates threads on demand, so concurrent commands do not queue behind each
     * other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * This Handler is bound to the main looper, so callbacks run on the UI thread whichever pool
     * thread finished the work.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StarCommandHelper() {
    }

    public static <T> void doCommand(final StarRequest<T> request, final StarCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = request.execute();
                } catch (Exception e) {
                    error = e;
                }
                // With a null callback the request still runs and its result is dropped.
                if (callback != null) {
                    // The posted Runnable can capture only effectively final variables, and result
                    // and error are reassigned above, so they are copied into final locals first.
                    final T r = result;
                    final Exception err = error;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // Success depends on the absence of an exception, not on a non-null
                            // result.
                            if (err == null) {
                                callback.onSuccess(r);
                            } else {
                                callback.onFail(err);
                            }
                        }
                    });
                }
            }
        });
    }
}
