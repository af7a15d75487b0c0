/*
 * Base for study home fragments: inflates the layout from getLayoutId, and once the view exists
 * registers with the event bus, then calls initView and afterCreate in that order. bind runs a
 * request on the io scheduler, delivers results on the main thread and ends the stream when the
 * view is destroyed, through a subject fired in onDestroyView. Subclasses look up views with
 * getViewById and report errors with showSnackBar.
 */
package com.nd.sdp.android.module.mutual.view.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 学习首页片段基类：布局、视图、事件总线，请求在 io 线程、结果回主线程并随视图销毁取消
 */
public abstract class BaseStudyFragment extends Fragment {

    /**
     * Emits once per onDestroyView; every stream wrapped by bind completes on that signal, so
     * results arriving afterwards are dropped.
     */
    private final PublishSubject<Void> mDestroyView = PublishSubject.create();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before initView so handlers are live while the subclass sets up; unregistered
        // in onDestroyView, one pairing per view.
        EventBus.registerAnnotatedReceiver(this);
        initView();
        afterCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onReadyResume();
    }

    /** 页面可见时调用 */
    protected void onReadyResume() {
    }

    @Override
    public void onDestroyView() {
        // Fired before unregistering and before the view is torn down, so pending requests stop
        // while their views still exist.
        mDestroyView.onNext(null);
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        // Unchecked cast: the caller's type must match the view with that id, and a call while
        // getView is null throws.
        return (T) getView().findViewById(id);
    }

    protected <T> Observable<T> bind(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .takeUntil(mDestroyView);
    }

    protected void showSnackBar(Throwable throwable) {
        // Skipped when the view is gone or the error carries no message.
        if (getView() != null && throwable.getMessage() != null) {
            Snackbar.make(getView(), throwable.getMessage(), Snackbar.LENGTH_SHORT).show();
        }
    }
}
