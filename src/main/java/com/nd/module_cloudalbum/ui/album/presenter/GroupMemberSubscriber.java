/*
 * Shows a loaded GroupMemberPage on the presenter's view. It always hides the loading indicator
 * first. It then shows the empty state when the page or its member list is null or empty, and
 * otherwise the members with the page's hasMore flag. A failure is logged and also ends in the
 * empty state, with no error message requested from the view.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.util.Log;

import rx.Subscriber;

class GroupMemberSubscriber extends Subscriber<GroupMemberPresenter.GroupMemberPage> {

    /**
     * 当前悬挂的 Presenter 实例引用
     */
    final GroupMemberPresenter presenter;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 Presenter 实例引用
     */
    GroupMemberSubscriber(GroupMemberPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(GroupMemberPresenter.GroupMemberPage result) {
        this.showPage(result);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("Robin", "getGroupMemberListRecursion error!!", e);
        presenter.view.hideLoading();
        presenter.view.showEmpty();
    }

    public void showPage(GroupMemberPresenter.GroupMemberPage state) {
        presenter.view.hideLoading();
        if (state == null || state.members == null || state.members.isEmpty()) {
            presenter.view.showEmpty();
        } else {
            presenter.view.showMembers(state.members, state.hasMore);
        }
    }
}
