/*
 * Builds the default executors for the app: fixed-size pools with named daemon threads at a chosen
 * priority.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.AppFactoryConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 默认配置的创建
 */
public final class DefaultConfigurationFactory {

    private DefaultConfigurationFactory() {
    }

    /**
     * 固定线程数的线程池, 任务按提交顺序(FIFO)执行
     *
     * @param threadPriority 线程优先级, 见 Thread.setPriority
     */
    public static Executor createExecutor(int threadPoolSize, final int threadPriority,
                                          AppFactoryConfig.QueueProcessingType tasksProcessingType) {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past threadPoolSize and extra tasks wait in FIFO order. A size of zero or less makes the
        // constructor throw IllegalArgumentException.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Threads are numbered from 1 across this pool only, e.g. "appfactory-1",
                // "appfactory-2".
                Thread thread = new Thread(r, "appfactory-" + count.incrementAndGet());
                // Daemon threads do not keep the process alive at exit.
                thread.setDaemon(true);
                // A priority outside Thread.MIN_PRIORITY–MAX_PRIORITY throws
                // IllegalArgumentException when the first thread is created, not when the pool is
                // built.
                thread.setPriority(threadPriority);
                return thread;
            }
        });
    }
}
