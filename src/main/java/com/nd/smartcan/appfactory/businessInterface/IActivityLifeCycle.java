/*
 * One callback per activity lifecycle step, each given a Context; getName identifies the observer.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * Activity 生命周期观察者, 通过 AppFactory.registerLifeCycleObserver 注册
 */
public interface IActivityLifeCycle {

    /**
     * 观察者名字, 不能为空
     */
    String getName();

    void onCreated(Context context);

    void onStarted(Context context);

    void onResumed(Context context);

    void onPaused(Context context);

    void onStopped(Context context);

    void onDestroyed(Context context);
}
