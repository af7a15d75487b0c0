/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread shared by
 * the whole process.
 */
package com.nd.module_cloudalbum.ui.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台依次运行的任务.
 */
public final class TaskRunner {

    /**
     * With one thread, a task that blocks delays every task queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
