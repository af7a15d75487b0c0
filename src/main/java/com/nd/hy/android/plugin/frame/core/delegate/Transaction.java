/*
 * Base for plugin fragment transactions that serializes show and hide: mShowState marks the
 * operation in flight, and a request arriving meanwhile is stored in mNextShowState.
 * onTransactionFinish must be called once the committed change is done; until then
 * isTransactionFinish stays false. It clears the state and replays the stored request through the
 * subclass's show or hide.
 */
package com.nd.hy.android.plugin.frame.core.delegate;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.plugin.frame.core.base.BasePlugin;

import java.lang.ref.WeakReference;

/**
 * 事务对象
 */
public abstract class Transaction {

    protected static final String TAG = Transaction.class.getSimpleName();

    /**
     * 接下来的事务状态
     */
    protected ShowState mNextShowState;

    /**
     * 当前的事务状态
     */
    protected ShowState mShowState;

    /**
     * 是否新建一个Fragment
     */
    protected boolean mIsNew = false;

    /**
     * Held weakly; once the manager is collected, getFragmentManager returns null and lookups
     * yield null.
     */
    private WeakReference<FragmentManager> mFragmentManagerRef;

    /**
     * 容器id
     */
    private int mContainerId;

    public Transaction(FragmentManager fragmentManager, int containerId) {
        mFragmentManagerRef = new WeakReference<FragmentManager>(fragmentManager);
        mContainerId = containerId;
    }

    /**
     * 事务结束的回调，按顺序执行挂起的事务
     */
    public void onTransactionFinish(BasePlugin plugin) {

        // Example: with SHOW in flight and SHOW queued, or with nothing queued, both states reset
        // without a replay.
        if (mShowState == mNextShowState || mNextShowState == null) {
            mShowState = null;
            mNextShowState = null;
            return;
        }

        mShowState = null;
        //根据时间顺序重新执行一次事务
        switch (mNextShowState) {
            case SHOW:
                // mIsNew carries a forceNew from the queued call into the replay.
                show(plugin, mIsNew);
                break;
            case HIDE:
                hide(plugin);
                break;
        }
        mNextShowState = null;
    }

    /**
     * 是否执行完毕
     */
    public boolean isTransactionFinish() {
        return mShowState == null;
    }

    /**
     * 显示
     */
    public abstract void show(BasePlugin plugin, boolean forceNew);

    /**
     * 隐藏
     */
    public abstract void hide(BasePlugin plugin);

    /**
     * 可见时显示新实例，否则标记下次显示时新建
     */
    public abstract void newAndHold(BasePlugin plugin);

    /**
     * 是否可见
     */
    public abstract boolean isVisible(BasePlugin plugin);

    protected int getContainerId() {
        return mContainerId;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getFragment(String pluginId) {
        FragmentManager fm = getFragmentManager();
        // Unchecked cast: the caller's target type must match the fragment stored under that tag.
        return (T) (fm == null ? null : fm.findFragmentByTag(pluginId));
    }


    /**
     * 弃用
     */
    @Deprecated
    protected FragmentTransaction getShowState() {
        FragmentManager fm = getFragmentManager();
        // Begins a new transaction on every call.
        return fm == null ? null : fm.beginTransaction();
    }

    protected FragmentManager getFragmentManager() {
        return mFragmentManagerRef == null ? null : mFragmentManagerRef.get();
    }

    enum ShowState {
        SHOW, HIDE
    }

}
