/*
 * Accepts a group invitation. It shows pending, calls the IM manager's acceptInvitation on an io
 * thread, and on the main thread clears pending before reporting success or failure.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.group.presenter.IAcceptInvitationPresenter;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 接受群邀请: 群服务中入群(等待中显示等待), 结果交给界面
 */
public class AcceptInvitationPresenter implements IAcceptInvitationPresenter {
    private final IView mView;

    public AcceptInvitationPresenter(IView view) {
        mView = view;
    }

    @Override
    public void accept(final String gid) {
        mView.acceptPending();
        // defer makes the call run only on subscription, so it runs on the io thread. Any
        // exception, including a NumberFormatException from a non-numeric gid, becomes onError.
        Observable.defer(new Func0<Observable<Group>>() {
            @Override
            public Observable<Group> call() {
                try {
                    return Observable.just(_IMManager.instance.getMyGroups().acceptInvitation(Long.parseLong(gid)));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Group>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Pending is cleared on both the error and the success path before the result is
                // reported.
                mView.clearAcceptPending();
                mView.onAcceptFaild(e);
            }

            @Override
            public void onNext(Group group) {
                mView.clearAcceptPending();
                mView.onAcceptSuccess();
            }
        });
    }
}
