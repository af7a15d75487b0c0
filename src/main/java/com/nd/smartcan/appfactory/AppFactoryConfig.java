/*
 * Holds the application context, a main-looper Handler and the task executor, which is built from
 * fixed Builder defaults. Builder only captures the application context; build then creates the
 * handler and executor for each new config.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;

import java.util.concurrent.Executor;

/**
 * AppFactory 的初始化参数, 由 Builder 创建
 */
public final class AppFactoryConfig {

    /**
     * 任务队列的处理顺序
     */
    public enum QueueProcessingType {
        FIFO
    }

    /* application context */
    public final Context context;
    /* 主线程 Handler */
    public final Handler mHandler;
    /* 执行 callTask 任务的线程池 */
    public final Executor mTaskExecutor;

    private AppFactoryConfig(Builder builder) {
        context = builder.mContext;
        mHandler = new Handler(Looper.getMainLooper());
        // The pool has size 3, priority 3 and FIFO order. The Builder has no setters, so every
        // config gets these values.
        mTaskExecutor = DefaultConfigurationFactory.createExecutor(Builder.DEFAULT_THREAD_POOL_SIZE,
                Builder.DEFAULT_THREAD_PRIORITY, Builder.DEFAULT_TASK_PROCESSING_TYPE);
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;
        public static final int DEFAULT_THREAD_POOL_SIZE = 3;
        /**
         * NORM_PRIORITY is 5, so pool threads run at priority 3.
         */
        public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;

        private final Context mContext;

        public Builder(Context context) {
            // Keeps the application context rather than the caller's, so a passed activity is not
            // retained. The context argument must be non-null.
            mContext = context.getApplicationContext();
        }

        public AppFactoryConfig build() {
            return new AppFactoryConfig(this);
        }
    }
}
