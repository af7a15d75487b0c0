/*
 * Supplies one shared RxJava Scheduler backed by a background executor of three threads. The
 * static block builds both once, when the class loads, and getIoScheduler returns that same
 * instance on every call.
 */
package com.nd.ele.android.measure.problem.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Scheduler工厂
 */
public class SchedulerFactory {
    private static ExecutorService sExecutors;
    private static Scheduler sIoScheduler;
    private final static int MAX_THREAD_NUM = 3;

    static {
        sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "Work Thread - ");
        sIoScheduler = Schedulers.from(sExecutors);
    }

    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}
