/*
 * Carries out actions on one favorite for a detail screen. Forwarding hands the favorite's message
 * JSON to the IM forward event through AppFactory and returns at once. Deleting runs the blocking
 * DAO call on the IO scheduler, then reports a toast plus the deleted favorite, or the error, to
 * the view on the main thread. Opening asks the system for an image viewer. mSubscription holds
 * the pending delete, so destroy, which each new delete also calls first, can cancel it.
 */
package com.nd.module_collections.ui.presenter.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.dao.FavoriteDao;
import com.nd.module_collections.ui.presenter.CollectionsDetailPresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 收藏的操作: 转发由 IM 的转发事件 (event_ims_message_forward) 选联系人, 删除在收藏服务上, 打开交给系统
 */
public class CollectionsPresenter implements CollectionsDetailPresenter {

    private static final String EVENT_IM_FORWARD = "event_ims_message_forward";

    private final CollectionsView mView;
    /**
     * Null until the first delete; afterwards it holds the latest delete, finished or not.
     */
    private Subscription mSubscription;

    public CollectionsPresenter(CollectionsView view) {
        mView = view;
    }

    @Override
    public void forward(Activity activity, Favorite favorite) {
        MapScriptable<String, Object> param = new MapScriptable<>();
        // The IM side receives the favorite only as the JSON from toMessageJson, under the key
        // "message".
        param.put("message", favorite.toMessageJson());
        AppFactory.instance().triggerEvent(activity, EVENT_IM_FORWARD, param);
    }

    @Override
    public void delete(final Favorite favorite) {
        // Cancels any earlier delete still running, so only the latest one reaches the view.
        destroy();
        // fromCallable defers the DAO delete until subscription, and any exception it throws goes
        // to the error action instead of the success one.
        mSubscription = Observable.fromCallable(new Callable<Favorite>() {
            @Override
            public Favorite call() throws Exception {
                new FavoriteDao().delete(favorite.fav_id);
                return favorite;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Favorite>() {
                    @Override
                    public void call(Favorite deleted) {
                        // The favorite passed in is emitted unchanged, so the view finishes with
                        // exactly the item that was deleted.
                        mView.showToast(R.string.collections_delete_success);
                        mView.finishWithResult(deleted);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showError(throwable);
                    }
                });
    }

    @Override
    public void open(String url, Activity activity) {
        // A null or empty URL only shows a tip and starts nothing.
        if (TextUtils.isEmpty(url)) {
            mView.showToast(R.string.collections_tips_null);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*"));
        } catch (ActivityNotFoundException e) {
            mView.showToast(R.string.collections_open_failed);
        }
    }

    @Override
    public void destroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
