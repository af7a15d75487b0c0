/*
 * Base activity that publishes its own lifecycle as an RxJava stream, so subscriptions can be cut
 * off at a chosen event. Each callback pushes the matching ActivityEvent into a BehaviorSubject,
 * and the provider builds RxLifecycle transformers from that subject. Subclasses get the provider
 * from getActivityLifecycleProvider and may set a theme in initTheme.
 */
package com.nd.module_im.common.activity;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * IM 界面的基类: 带皮肤, 并给出自身生命周期, 订阅可随界面结束而取消
 */
public class BaseIMCompatActivity extends CommonBaseCompatActivity {

    /**
     * A BehaviorSubject replays the latest event, so a late subscriber still learns the current
     * state.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycle = BehaviorSubject.create();

    private final ActivityLifecycleProvider mProvider = new ActivityLifecycleProvider() {
        @Override
        public Observable<ActivityEvent> lifecycle() {
            return mLifecycle.asObservable();
        }

        @Override
        public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
            return RxLifecycle.bindUntilActivityEvent(mLifecycle, event);
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return RxLifecycle.bindActivity(mLifecycle);
        }
    };

    public ActivityLifecycleProvider getActivityLifecycleProvider() {
        return mProvider;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so a theme set by a subclass is applied before the base
        // activity builds anything.
        initTheme();
        super.onCreate(savedInstanceState);
        mLifecycle.onNext(ActivityEvent.CREATE);
    }

    /** Where a screen sets its theme, before it is created. */
    protected void initTheme() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycle.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycle.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Teardown events go out before the super call, so bound streams stop while the activity
        // is still in its earlier state; start-up events go out after super, once that state is
        // reached.
        mLifecycle.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycle.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifecycle.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
