/*
 * Base for Q&A activities: it sets the subclass's layout on create and offers the shared
 * DataLayer, an io-scheduler wrapper for observables, and short toasts.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesActivity;

import rx.Observable;

/**
 * 问答页面基类
 */
public abstract class BaseActivity extends AbsRxHermesActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
    }

    /**
     * setTheme only affects views inflated afterwards, so call this before the layout is set.
     */
    public void setSysTheme(int resid) {
        setTheme(resid);
    }

    protected DataLayer getDataLayer() {
        return DataLayer.get();
    }

    protected <T> Observable<T> bind(Observable<T> observable) {
        return observable.compose(this.<T>applyIoSchedulers());
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
