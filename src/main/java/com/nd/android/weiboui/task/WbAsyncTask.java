package com.nd.android.weiboui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A microblog task on the microblog pool: it keeps its context, the last server error and when it
 * began.
 */
public abstract class WbAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    protected final Context mContext;
    protected DaoException mDaoException;
    protected final long mBeginTime = SystemClock.elapsedRealtime();

    public WbAsyncTask(Context context) {
        mContext = context;
    }

    @SafeVarargs
    public static <P> void executeOnExecutor(WbAsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(EXECUTOR, params);
    }
}
