/*
 * Acts as the source of an rx Observable. It fetches one user by id through UCManager and passes
 * that User to the subscriber's onNext, and any exception goes to onError.
 */
package com.nd.module_cloudalbum.ui.adapter;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;

/**
 * 班级成员用户加载者
 */
class GroupMemberUserLoader implements Observable.OnSubscribe {

    final GroupMemberListAdapter adapter;
    final long userId;

    GroupMemberUserLoader(GroupMemberListAdapter adapter, long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void call(Object o) {
        // The raw OnSubscribe parameter is cast to the subscriber type that fetchUser needs.
        fetchUser((Subscriber<? super User>) o);
    }

    public void fetchUser(Subscriber<? super User> sub) {

        try {
            sub.onNext(UCManager.getInstance().getUserById(userId, null));
        } catch (Exception e) {
            sub.onError(e);
        } finally {
            // Runs on both paths, so onCompleted follows either onNext or onError.
            sub.onCompleted();
        }
    }
}
