/*
 * Loads pages of an account's group-sent messages for the list screen. Each getMoreMessages call
 * starts its own background fetch, and its result or error reaches the view on the main thread.
 * All fetches share one composite, so release cancels any that are still running and no callback
 * reaches the view after that.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import com.nd.module_im.psp.ui.presenter.IPspGroupSendMsgPresenter;

import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 从公众号服务分页取群发消息, 在主线程交给界面
 */
public class PspGroupSendMsgPresenter implements IPspGroupSendMsgPresenter {
    private final IView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public PspGroupSendMsgPresenter(IView view) {
        mView = view;
    }

    @Override
    public void getMoreMessages(final long msgId, final int size) {
        Subscription subscription = Observable.fromCallable(new Callable<List<ISDPMessage>>() {
            @Override
            public List<ISDPMessage> call() throws Exception {
                // The account id and uri are read from the view on the io thread when the fetch
                // runs, not when the call is made; msgId and size pass through unchanged.
                return OfficialAccountWrapper.getGroupSendMessages(mView.getPspId(), mView.getUri(), msgId, size);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ISDPMessage>>() {
                    @Override
                    public void call(List<ISDPMessage> messages) {
                        mView.onMessageGet(messages);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.onGetMessageFaild(throwable);
                    }
                });
        // Kept so release can cancel it; a fetch that has finished stays in the composite until
        // release.
        mSubscriptions.add(subscription);
    }

    @Override
    public void release() {
        mSubscriptions.clear();
    }
}
