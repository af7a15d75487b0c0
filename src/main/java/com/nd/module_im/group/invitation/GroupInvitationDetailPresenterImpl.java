package com.nd.module_im.group.invitation;

import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群邀请函的显示: 从群服务取群与其邀请函
 */
public class GroupInvitationDetailPresenterImpl implements IGroupInvitationPresenter {
    private final View mView;
    private final long mGroupId;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private final IGroupChangedObserver mObserver = new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {
        }

        @Override
        public void onGroupInitFailed(Throwable e) {
        }

        @Override
        public void onCreateGroup(Group group) {
        }

        @Override
        public void onAddGroup(Group group) {
        }

        @Override
        public void onRemoveGroup(long gid) {
            mView.onRemoveGroup(gid);
        }

        @Override
        public void onJoinGroupAccept(Group group) {
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> data) {
            mView.onGroupInfoChange(group, data);
        }
    };

    public GroupInvitationDetailPresenterImpl(View view, long groupId) {
        mView = view;
        mGroupId = groupId;
    }

    @Override
    public void init() {
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mObserver);
    }

    @Override
    public void destroy() {
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mObserver);
        mSubscriptions.unsubscribe();
    }

    /**
     * The group service keeps no number apart from the gid, so the gid is the group's number.
     */
    @Override
    public void loadGroupDetail() {
        if (!NetWorkUtils.isNetworkAvaiable(mView.getContext())) {
            mView.showNoNetWork();
            return;
        }
        mView.showLoading();
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                try {
                    subscriber.onNext(_IMManager.instance.getMyGroups().getGroup(mGroupId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Group>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showLoadDataError(e);
            }

            @Override
            public void onNext(Group group) {
                if (group == null) {
                    mView.showNoData();
                } else {
                    mView.getGroupNumSuccess(group.getGid());
                    loadInvitation();
                }
            }
        }));
    }

    @Override
    public void loadInvitation() {
        if (!NetWorkUtils.isNetworkAvaiable(mView.getContext())) {
            mView.showNoNetWork();
            return;
        }
        mView.showLoading();
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<Invitation>() {
            @Override
            public void call(Subscriber<? super Invitation> subscriber) {
                try {
                    Group group = _IMManager.instance.getMyGroups().getGroup(mGroupId);
                    subscriber.onNext(group == null ? null : group.getInvitation());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Invitation>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showLoadDataError(e);
            }

            @Override
            public void onNext(Invitation invitation) {
                if (invitation == null) {
                    mView.showNoData();
                } else {
                    mView.showInvitation(invitation);
                }
            }
        }));
    }
}
