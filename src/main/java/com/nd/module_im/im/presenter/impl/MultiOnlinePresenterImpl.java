/*
 * Loads the account's login-detail records for display and lets the user force one of them
 * offline. getData subscribes to the IM SDK's login-detail stream on an IO thread and hands each
 * list it emits to the view on the main thread. offline forwards to the SDK only when
 * enableOffline accepts the record, and otherwise shows a toast. onDestroy cancels the
 * subscription held in mSubscription.
 */
package com.nd.module_im.im.presenter.impl;

import com.nd.module_im.R;
import com.nd.module_im.im.presenter.IMultiOnlinePresenter;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.loginDetail.LoginDetailInfo;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MultiOnlinePresenterImpl implements IMultiOnlinePresenter {
    private IView mView;
    private Subscription mSubscription;

    public MultiOnlinePresenterImpl(IView view) {
        mView = view;
    }

    @Override
    public void getData() {
        // The subscription is kept so onDestroy can cancel it; calling getData again replaces the
        // reference without cancelling the earlier one.
        mSubscription = _IMManager.instance.getLoginDetailObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<LoginDetailInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, so the view gets no callback when loading
                        // fails.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<LoginDetailInfo> loginDetailInfos) {
                        // Called once for every list the stream emits, so the view may be
                        // refreshed more than once per subscription.
                        mView.getDataComplete(loginDetailInfos);
                    }
                });

    }

    @Override
    public void offline(LoginDetailInfo beans) {
        if (enableOffline(beans)) {
            // Forcing offline is keyed by the record's platform field, not by the record itself.
            _IMManager.instance.forceOffline(beans.platform);
        } else {
            mView.toast(R.string.im_chat_multi_online_disable_offline);
        }
    }

    private boolean enableOffline(LoginDetailInfo beans) {
        // A record is allowed offline only when its version string has no space; for example
        // "5.2.0" passes and "5.2 x" is refused. version must be non-null here.
        return !beans.version.contains(" ");

    }

    @Override
    public void onDestroy() {
        // Guarded so a destroy before getData, or after the stream has ended, does nothing.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
