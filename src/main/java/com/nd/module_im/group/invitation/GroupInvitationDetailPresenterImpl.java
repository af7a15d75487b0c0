/*
 * Loads the group and its invitation for display. loadGroupDetail reads the group from the IM
 * manager's group list, hands its gid to the view as the group number, and only then calls
 * loadInvitation. loadInvitation reads the group again and takes its invitation. Both go through
 * load, which checks the network, shows loading, runs the read on an io thread and answers on the
 * main thread. Each request is added to mSubscriptions, so destroy cancels it.
 */
package com.nd.module_im.group.invitation;

import java.util.concurrent.Callable;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 群邀请函的显示: 从群服务取群与其邀请函
 */
public class GroupInvitationDetailPresenterImpl extends BaseGroupInvitationPresenter implements IGroupInvitationPresenter {
    /**
     * Same object as the base's mGroupView, kept here with the wider View type.
     */
    private final View mView;

    public GroupInvitationDetailPresenterImpl(View view, long groupId) {
        super(view, groupId);
        mView = view;
    }

    @Override
    public void loadGroupDetail() {
        load(new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                return _IMManager.instance.getMyGroups().getGroup(mGroupId);
            }
        }, new Action1<Group>() {
            @Override
            public void call(Group group) {
                // The gid is what the page shows as the group number. The invitation is requested
                // only after the group was found.
                mView.getGroupNumSuccess(group.getGid());
                loadInvitation();
            }
        });
    }

    @Override
    public void loadInvitation() {
        load(new Callable<Invitation>() {
            @Override
            public Invitation call() throws Exception {
                Group group = _IMManager.instance.getMyGroups().getGroup(mGroupId);
                // A group that is no longer present gives null, which load turns into showNoData
                // rather than an error.
                return group == null ? null : group.getInvitation();
            }
        }, new Action1<Invitation>() {
            @Override
            public void call(Invitation invitation) {
                mView.showInvitation(invitation);
            }
        });
    }

    /** Loads off the main thread with the network on: none found shows no data, else it goes to onLoaded. */
    private <T> void load(Callable<T> task, final Action1<T> onLoaded) {
        // Without a network nothing is requested and showLoading is not called.
        if (!NetWorkUtils.isNetworkAvaiable(mView.getContext())) {
            mView.showNoNetWork();
            return;
        }
        mView.showLoading();
        // The task runs on the io scheduler, and results and errors come back on the main thread,
        // so the view is only touched there.
        mSubscriptions.add(Observable.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T value) {
                        // Null means nothing was found. Any non-null value goes to the caller's
                        // action.
                        if (value == null) {
                            mView.showNoData();
                        } else {
                            onLoaded.call(value);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        mView.showLoadDataError(e);
                    }
                }));
    }
}
