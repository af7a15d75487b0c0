/*
 * Base fragment that publishes its lifecycle, including view creation and teardown, as an RxJava
 * stream. Each callback pushes the matching FragmentEvent into a BehaviorSubject, and the provider
 * from getFragmentLifecycleProvider wraps that subject in RxLifecycle transformers. A stream bound
 * with bindToLifecycle ends at the opposite event; for example, one subscribed after CREATE_VIEW
 * ends at DESTROY_VIEW.
 */
package com.nd.module_im.common.fragment;

import android.os.Bundle;
import android.view.View;

import com.nd.android.skin.base.BaseFragment;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * IM 界面片段的基类: 带皮肤, 并给出自身生命周期, 订阅可随片段结束而取消
 */
public class BaseIMFragment extends BaseFragment {

    /**
     * Holds the latest event so a late subscriber still sees the current state.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycle = BehaviorSubject.create();

    private final FragmentLifecycleProvider mProvider = new FragmentLifecycleProvider() {
        @Override
        public Observable<FragmentEvent> lifecycle() {
            return mLifecycle.asObservable();
        }

        @Override
        public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
            return RxLifecycle.bindUntilFragmentEvent(mLifecycle, event);
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return RxLifecycle.bindFragment(mLifecycle);
        }
    };

    public FragmentLifecycleProvider getFragmentLifecycleProvider() {
        return mProvider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted from onViewCreated, once the view exists, not from onCreateView.
        mLifecycle.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycle.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycle.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Teardown events come before the super call, so bound streams stop while the fragment is
        // still in its earlier state.
        mLifecycle.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycle.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mLifecycle.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    public View findViewById(int id) {
        // Returns null before the view is created or after it is destroyed, when getView() is
        // null.
        return getView() == null ? null : getView().findViewById(id);
    }
}
