// Stand-in for the ND library com.nd.hy.android.hermes: the base activity. Its page delegate restores the
// @Restore fields before preCreate, then runs onBaseCreate and afterCreate (the callback) and joins the bus.
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class AbsRxCompatActivity extends AppCompatActivity implements ICallback<Bundle> {

    protected RxPageDelegate mRxPageDelegate;

    protected RxPageDelegate generatePageDelegate() {
        return new RxPageDelegate(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mRxPageDelegate = generatePageDelegate();
        mRxPageDelegate.restore(savedInstanceState);
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mRxPageDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void call(Bundle savedInstanceState) {
        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected void preCreate(Bundle savedInstanceState) {
    }

    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRxPageDelegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRxPageDelegate.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRxPageDelegate.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mRxPageDelegate.onDestroy();
        super.onDestroy();
    }

    /** Work on an io thread, results on the main thread, until this page is destroyed. */
    protected <T> Observable.Transformer<T, T> transformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(mRxPageDelegate.<T>bindUntilDestroy());
            }
        };
    }
}
