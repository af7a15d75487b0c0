/*
 * Base of both invitation presenters. Between init and destroy it is registered with the IM
 * manager's group list, and it passes group removal and group info changes to the page's GroupView
 * while ignoring the other group events. Subclasses add their Rx requests to mSubscriptions, so
 * destroy stops them together with the observer.
 */
package com.nd.module_im.group.invitation;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import rx.subscriptions.CompositeSubscription;

/**
 * 邀请函页的 presenter: 跟着群的变化(群被解散, 群信息改变)告诉页面, 关页时停下其请求
 */
abstract class BaseGroupInvitationPresenter implements IGroupChangedObserver {
    /** 邀请函页关心的群变化 */
    interface GroupView {
        void onRemoveGroup(long gid);

        void onGroupInfoChange(Group group, Map<String, Object> data);
    }

    private final GroupView mGroupView;
    protected final long mGroupId;
    /**
     * Subclasses add each request here. destroy unsubscribes them all, and an RxJava
     * CompositeSubscription that is already unsubscribed unsubscribes at once anything added
     * later.
     */
    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();

    BaseGroupInvitationPresenter(GroupView view, long groupId) {
        mGroupView = view;
        mGroupId = groupId;
    }

    /**
     * Group changes reach the view only after this call. Pair each init with destroy so the
     * observer is removed again.
     */
    public void init() {
        _IMManager.instance.getMyGroups().addGroupChangedObserver(this);
    }

    public void destroy() {
        // The observer is removed first, so no group event arrives while the pending requests are
        // being stopped.
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(this);
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onRemoveGroup(long gid) {
        mGroupView.onRemoveGroup(gid);
    }

    @Override
    public void onGroupInfoChange(Group group, Map<String, Object> data) {
        mGroupView.onGroupInfoChange(group, data);
    }

    /**
     * These group list events are not passed to the view.
     */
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
    public void onJoinGroupAccept(Group group) {
    }
}
