// Stand-in for the ND library com.nd.sdp.android.ele.timer: a one-second ticker on the main thread that
// counts down (direction 1) or up (direction 0) from its base second.
package com.nd.sdp.android.ele.timer.core;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RxTimer {

    public interface OnChangeListener {
        void onChange(long second, String formatSecond);
    }

    private long mBaseSecond;
    private int mDirection;
    private boolean mInvokeChangeOnStart;
    private OnChangeListener mListener;
    private Subscription mSubscription;

    public static RxTimer create() {
        return new RxTimer();
    }

    public RxTimer setBaseSecond(long baseSecond) {
        mBaseSecond = baseSecond;
        return this;
    }

    public RxTimer setDirection(int direction) {
        mDirection = direction;
        return this;
    }

    public RxTimer setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
        return this;
    }

    public RxTimer setInvokeChangeOnStart(boolean invoke) {
        mInvokeChangeOnStart = invoke;
        return this;
    }

    public RxTimer start() {
        if (mInvokeChangeOnStart) {
            tick(0);
        }
        mSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long n) {
                        tick(n + 1);
                    }
                });
        return this;
    }

    private void tick(long elapsed) {
        long second = mDirection == 1 ? mBaseSecond - elapsed : mBaseSecond + elapsed;
        if (mDirection == 1 && second <= 0) {
            second = 0;
            destroy();
        }
        if (mListener != null) {
            mListener.onChange(second, format(second));
        }
    }

    public void destroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    private static String format(long second) {
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
    }
}
