/*
 * Counts asynchronous startup tasks and fires a single finish callback. Tasks take ids from
 * acquire and hand them back to releas. checkFinish runs after each release and after
 * startCountdown, and fires only once countdown has started and no ids remain, so tasks that
 * finish before startCountdown cannot trigger it early. Listeners are called outside the lock.
 */
package com.nd.smartcan.appfactory.vm;

import java.util.HashSet;
import java.util.Set;

/**
 * 初始化时的异步任务(如皮肤加载)计数: 每个任务 acquire 一个序号, 完成时 releas;
 * startCountdown 之后全部任务完成时通知监听者一次
 */
public class InitialTaskManager {

    public interface IInitailTaskListener {
        /**
         * 所有初始化任务已完成
         */
        void onFinish();
    }

    private final Set<Integer> mRunning = new HashSet<Integer>();
    private int mNextId = 0;
    private boolean mCountdown = false;
    private boolean mFinished = false;
    private IInitailTaskListener mListener;

    public synchronized int acquire(String componentId) {
        // Ids start at 1 and only grow, so a released id is never handed out again. componentId is
        // not stored.
        int id = ++mNextId;
        mRunning.add(id);
        return id;
    }

    public void releas(int id) {
        synchronized (this) {
            mRunning.remove(id);
        }
        checkFinish();
    }

    public void startCountdown() {
        synchronized (this) {
            mCountdown = true;
        }
        checkFinish();
    }

    /**
     * 任务已全部完成时立即通知
     */
    public void setInitialTaskListener(IInitailTaskListener l) {
        synchronized (this) {
            mListener = l;
            if (!mFinished) {
                // Clearing the local copy means the immediate call happens only if finishing
                // already occurred. Otherwise checkFinish calls the stored listener later.
                l = null;
            }
        }
        if (l != null) {
            l.onFinish();
        }
    }

    private void checkFinish() {
        IInitailTaskListener l;
        synchronized (this) {
            if (mFinished || !mCountdown || !mRunning.isEmpty()) {
                return;
            }
            // Set before the call, so the listener runs at most once even if more releases arrive.
            mFinished = true;
            l = mListener;
        }
        if (l != null) {
            l.onFinish();
        }
    }
}
