// Stand-in for the ND library com.nd.hy.android.hermes: a fixed pool of named background threads.
package com.nd.hy.android.hermes.frame.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundThreadExecutor extends ThreadPoolExecutor {

    public BackgroundThreadExecutor(int threads, final String namePrefix) {
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, namePrefix + mCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
