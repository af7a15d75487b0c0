/*
 * Singleton that turns system time broadcasts into an RxJava stream. init registers one receiver
 * on the application context for the minute tick and for time and date changes, and each broadcast
 * pushes an item into a shared subject that views subscribe to. unregister stops this until init
 * is called again.
 */
package com.nd.module_im.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 时间走过一分钟、或日期与时间被改时发出, 以便界面上的"几分钟前"、"昨天"跟着变
 */
public enum TimeBroadCastManager {
    INSTANCE;

    /**
     * A PublishSubject only delivers to current subscribers, so a subscriber gets ticks from the
     * moment it subscribes, not earlier ones.
     */
    private final PublishSubject<Void> mTimeChanged = PublishSubject.create();
    private Context mContext;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The stream is Void-typed, so null is the only value to emit.
            mTimeChanged.onNext(null);
        }
    };

    public void init(Context context) {
        // Unregistering first lets init be called again without the receiver being registered
        // twice.
        unregister();
        mContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // The minute tick can only be received by a receiver registered at runtime like this one.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unregister() {
        // The null check skips unregistering when nothing is registered, which would otherwise
        // throw.
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
        }
    }

    public Observable<Void> getTimeChanged() {
        return mTimeChanged.asObservable();
    }
}
