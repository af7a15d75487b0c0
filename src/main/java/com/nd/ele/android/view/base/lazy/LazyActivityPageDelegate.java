package com.nd.ele.android.view.base.lazy;

import android.os.Bundle;
import android.util.Log;

import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.Observable;
import rx.functions.Action1;

/**
 * Page delegate that runs the page body only once the component it names (all lazily set up
 * components when it names none) is ready, and tells an {@link IReadyCallback} page of its start
 * and resume from then on.
 */
public class LazyActivityPageDelegate extends RxPageDelegate {

    private final String mComponentKey;
    private boolean mReady;
    private boolean mStarted;
    private boolean mResumed;

    public LazyActivityPageDelegate(Object host, ICallback<Bundle> callback) {
        this(host, callback, null);
    }

    public LazyActivityPageDelegate(Object host, ICallback<Bundle> callback, String componentKey) {
        super(host, callback);
        mComponentKey = componentKey;
    }

    /** A delegate of the page that the page itself does not run, only to read its ready stream. */
    public static LazyActivityPageDelegate getShadowInstance(Object host, ICallback<Bundle> callback) {
        return new LazyActivityPageDelegate(host, callback);
    }

    public Observable<Boolean> getAllReadyObs() {
        return mComponentKey == null ? LazyInitManager.getAllReadyObservable()
                : LazyInitManager.getReadyObservable(mComponentKey);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        getAllReadyObs().lastOrDefault(true)
                .compose(this.<Boolean>bindUntilDestroy())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ready) {
                        mReady = true;
                        LazyActivityPageDelegate.super.onCreate(savedInstanceState);
                        if (mStarted) {
                            onStart();
                        }
                        if (mResumed) {
                            onResume();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e("LazyPageDelegate", "component not ready: " + mComponentKey, e);
                    }
                });
    }

    @Override
    public void onStart() {
        mStarted = true;
        if (mReady && mCallback instanceof IReadyCallback) {
            ((IReadyCallback) mCallback).onHandleReadyStart();
        }
    }

    @Override
    public void onResume() {
        mResumed = true;
        if (mReady && mCallback instanceof IReadyCallback) {
            ((IReadyCallback) mCallback).onHandleReadyResume();
        }
    }
}
