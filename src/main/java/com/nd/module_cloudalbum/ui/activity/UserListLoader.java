/*
 * Builds the list of users who praised a photo for the all-admirers activity. On subscription it
 * resolves each praise item's uri as a numeric user id through UCManager and emits the users it
 * finds as one list. It does not call onCompleted.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * User list loader implementation for AllAdmirersActivity.
 */
class UserListLoader implements Observable.OnSubscribe {
    final CloudalbumAllAdmirersListActivity activity;
    final ResultGetPraise praise;

    UserListLoader(CloudalbumAllAdmirersListActivity activity, ResultGetPraise praise) {
        this.activity = activity;
        this.praise = praise;
    }

    @Override
    public void call(Object subscriber) {
        Subscriber sub = (Subscriber) subscriber;
        loadUsers(sub);
    }

    public void loadUsers(Subscriber<? super List<User>> subscriber) {
        List<User> users = new ArrayList<>();
        try {
            User user = new User();
            // Users that resolve to null are left out. A DaoException stops the loop and is only
            // printed, so the emitted list holds only the users found before the failure: with
            // items A, B and C failing at B, only A's user is emitted.
            for (Praise item : praise.getItems()) {
                user = UCManager.getInstance().getUserById(Long.parseLong(item.getUri()), null);
                if (user != null)
                    users.add(user);
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }
        subscriber.onNext(users);
    }
}
