/*
 * Creates a group through the SDK overload that takes a join-request privacy policy instead of a
 * join-policy template. The SDK call runs synchronously on the IO scheduler, and the new gid is
 * emitted once and delivered on the main thread. The view's pending indicator is shown before the
 * call and dismissed on success or failure. destroy cancels the request and detaches the view,
 * after which the null checks in the callbacks drop any late result.
 */
package com.nd.module_im.group.presenter.impl;

import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.module_im.group.presenter.ICreateOldGroupJoinPresenter;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateOldGroupJoinPresenter implements ICreateOldGroupJoinPresenter {
    private IView mView;
    /**
     * Holds only the latest create request. A second createOldGroup call replaces it without
     * cancelling the first.
     */
    private Subscription mCreateOldGroupSubscription;

    public CreateOldGroupJoinPresenter(@NonNull IView iView) {
        mView = iView;
    }

    @Override
    public void createOldGroup(@NonNull final String name, @NonNull final String introduction, @NonNull final GroupJoinRequestPolicy groupPrivacy, @NonNull final List<String> uris, @NonNull final GroupMsgPolicy policy) {
        if (mView != null) {
            mView.showPending(R.string.im_chat_create_group);
        }
        // Wrapping the call in Observable.create defers it until subscription, so it executes on
        // the IO thread chosen by subscribeOn.
        mCreateOldGroupSubscription = Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                try {
                    Group group = _IMManager.instance.getMyGroups().createGroup(name, introduction, groupPrivacy, uris, policy);
                    subscriber.onNext(group.getGid());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    // Nothing to do on completion, because the single onNext has already updated
                    // the view.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mView != null) {
                            mView.dismissPending();
                            mView.createOldGroupFailed(throwable);
                        }
                    }

                    @Override
                    public void onNext(Long groupId) {
                        if (mView != null) {
                            mView.dismissPending();
                            mView.createOldGroupSuccess(groupId);
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Unsubscribe only if a request was started and is still live; then drop the view
        // reference.
        if (mCreateOldGroupSubscription != null && !mCreateOldGroupSubscription.isUnsubscribed()) {
            mCreateOldGroupSubscription.unsubscribe();
        }
        mView = null;
    }
}
