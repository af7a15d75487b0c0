/*
 * Holds the view only between attachView and detachView; after detachView mView is null, so
 * callers of getView must check it first.
 */
package com.nd.android.homework.base;

/**
 * MVP 的 Presenter: 界面依附期间持有它
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** 界面已销毁时为 null */
    public V getView() {
        return mView;
    }
}
