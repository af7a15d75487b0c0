/*
 * Base class for the update tasks. It handles a list of items one at a time on the AsyncTask
 * background thread. After the loop ends, even if it ended abnormally, it sets a finished flag and
 * calls notifyAll on the task object. A waiter checks isAllFinish and calls wait while holding the
 * task's own lock, so it cannot miss the wake-up.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * 逐个处理列表的更新任务; 全部处理完后在自身上 notifyAll, 等待方先用 isAllFinish 判断
 */
abstract class LightAsyncListTask<T> extends AsyncTask<Void, Void, Void> {
    /**
     * 下载后、重命名前的目录后缀
     */
    static final String TEMP_SUFFIX = ".tmp";

    /**
     * Subclasses use it to resolve component directories through Path.getPath.
     */
    protected final Context mContext;
    private final List<T> mItems;
    /**
     * Guarded by this object's monitor; it is written and read only inside synchronized code.
     */
    private boolean mAllFinish;

    LightAsyncListTask(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            for (T item : mItems) {
                try {
                    // A failure on one item is logged and the loop moves on, so one bad component
                    // does not stop the others.
                    handle(item);
                } catch (Exception e) {
                    Logger.w(getClass().getSimpleName(), "处理失败 " + e);
                }
            }
        } finally {
            // Runs in finally, so waiters are released even when the list itself throws, for
            // example when it is null.
            synchronized (this) {
                mAllFinish = true;
                notifyAll();
            }
        }
        return null;
    }

    public synchronized boolean isAllFinish() {
        return mAllFinish;
    }

    protected abstract void handle(T item) throws Exception;
}
