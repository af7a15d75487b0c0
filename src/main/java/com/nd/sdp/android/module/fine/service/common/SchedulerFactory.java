/*
 * Provides one shared RxJava scheduler backed by a background executor of MAX_THREAD_NUM (3)
 * threads, created when the class is loaded.
 */
package com.nd.sdp.android.module.fine.service.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * scheduler factory
 */

public class SchedulerFactory {

    private static final int MAX_THREAD_NUM = 3;
    private static ExecutorService sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "SchedulerFactory IO - ") ;
    private static Scheduler sIoScheduler = Schedulers.from(sExecutors);

    /**
     * Returns the same scheduler on every call, so all work scheduled through it shares those
     * three threads.
     */
    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}
