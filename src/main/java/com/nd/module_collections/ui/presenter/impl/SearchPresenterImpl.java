/*
 * Runs a favorites query by keyword off the main thread and hands the list, or the error, to the
 * view on the main thread. Each search first unsubscribes the previous one, so a slower earlier
 * query cannot deliver its results after a newer one. destroy performs the same cancel when the
 * view is torn down.
 */
package com.nd.module_collections.ui.presenter.impl;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.dao.FavoriteDao;
import com.nd.module_collections.ui.presenter.SearchPresenter;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 在收藏服务上搜索, 结果在主线程交给界面; 新的搜索取代未完成的
 */
public class SearchPresenterImpl implements SearchPresenter {

    private final SearchResultView mView;
    private Subscription mSubscription;

    public SearchPresenterImpl(SearchResultView view) {
        mView = view;
    }

    @Override
    public void search(final String q) {
        // Cancel before reassigning mSubscription, or the earlier query's handle is lost and its
        // results can still arrive.
        destroy();
        mSubscription = Observable.fromCallable(new Callable<List<Favorite>>() {
            @Override
            public List<Favorite> call() throws Exception {
                // Blocking call on the IO thread; any exception is routed to showError instead of
                // showResults.
                return new FavoriteDao().getFavorites(q);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Favorite>>() {
                    @Override
                    public void call(List<Favorite> favorites) {
                        mView.showResults(favorites);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showError(throwable);
                    }
                });
    }

    @Override
    public void destroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
