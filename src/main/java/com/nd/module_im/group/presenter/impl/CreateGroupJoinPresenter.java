/*
 * Drives the create-group screen in two asynchronous steps: loading the join-policy templates,
 * then creating a group with the chosen join policy. Each request runs on the IO scheduler and
 * reports back on the main thread. A loading or pending indicator is shown before each request and
 * dismissed when a result or error arrives. Both subscriptions are kept so destroy can cancel them
 * and drop the view. Every callback checks mView for null, so results that arrive after destroy
 * are discarded.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.module_im.group.presenter.ICreateGroupJoinPresenter;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinPolicyTempUpdateManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateGroupJoinPresenter implements ICreateGroupJoinPresenter {
    private IView mView;
    /**
     * Kept only so destroy can cancel the request. Calling loadGroupJoinPolicy again overwrites
     * the reference without cancelling the earlier request.
     */
    private Subscription mLoadGroupJoinPolicySubscription;
    private Subscription mCreateGroupSubscription;

    public CreateGroupJoinPresenter(@NonNull IView iView) {
        mView = iView;
    }

    @Override
    public void loadGroupJoinPolicy(@NonNull Context context, @NonNull boolean forceNet) {
        if (mView != null) {
            mView.showLoading();
        }
        mLoadGroupJoinPolicySubscription = JoinPolicyTempUpdateManager.INSTANCE.getAllTemplateObservable(context, forceNet)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<GroupJoinPolicy>>() {
                // Completion alone does nothing; the loading indicator is hidden only when a list
                // or an error arrives.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (mView != null) {
                        mView.hideLoading();
                        mView.loadGroupJoinPolicyFailed(e);
                    }
                }

                @Override
                public void onNext(List<GroupJoinPolicy> groupJoinPolicies) {
                    if (mView != null) {
                        mView.hideLoading();
                        // The view receives the template list together with a fixed 0 as the
                        // second argument.
                        mView.loadGroupJoinPolicySuccess(groupJoinPolicies, 0);
                    }
                }
            });
    }

    @Override
    public void createGroup(@NonNull final String name, @NonNull final String introduction, @NonNull final List<String> uris, @NonNull final GroupMsgPolicy policy, @NonNull final GroupJoinPolicy joinStrategy) {
        if (mView != null) {
            mView.showPending(R.string.im_chat_create_group);
        }
        // The SDK createGroup call runs synchronously inside the subscriber, so subscribeOn(io)
        // keeps it off the main thread. The new group's gid is emitted as the only value.
        mCreateGroupSubscription = Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                try {
                    Group group = _IMManager.instance.getMyGroups().createGroup(name, introduction, uris, policy, joinStrategy);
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
                    @Override
                    public void onCompleted() {

                    }

                    // Pending dismissal happens on both outcomes, so the dialog shown before the
                    // request is always paired with a dismiss when the view is still attached.
                    @Override
                    public void onError(Throwable throwable) {
                        if (mView != null) {
                            mView.dismissPending();
                            mView.createGroupFailed(throwable);
                        }
                    }

                    @Override
                    public void onNext(Long groupId) {
                        if (mView != null) {
                            mView.dismissPending();
                            mView.createGroupSuccess(groupId);
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Each subscription is cancelled only if one was started and is still active. Clearing
        // mView afterwards makes any callback that still runs a no-op.
        if (mLoadGroupJoinPolicySubscription != null && !mLoadGroupJoinPolicySubscription.isUnsubscribed()) {
            mLoadGroupJoinPolicySubscription.unsubscribe();
        }
        if (mCreateGroupSubscription != null && !mCreateGroupSubscription.isUnsubscribed()) {
            mCreateGroupSubscription.unsubscribe();
        }
        mView = null;
    }
}
