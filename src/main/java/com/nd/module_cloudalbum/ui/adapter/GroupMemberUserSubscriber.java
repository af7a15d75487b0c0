/*
 * Writes the fetched User's display name into a member row's nameView, whose tag holds the
 * expected user id as a Long. If the result does not match that id, or the lookup fails, the view
 * shows the tag's value instead. This keeps a recycled row from displaying the wrong person.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.core.User;

import rx.Subscriber;

/**
 * 班级成员用户订阅者
 */
class GroupMemberUserSubscriber extends Subscriber {

    final GroupMemberListAdapter adapter;
    final GroupMemberListAdapter.ViewHolder holder;

    GroupMemberUserSubscriber(GroupMemberListAdapter adapter, GroupMemberListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        Log.e("CloudAlbum", "ClassAlbumDisplayAdapter :: dispatchViewFromUC", e);

        // Failure leaves the tag's value as the visible name.
        holder.nameView.setText(holder.nameView.getTag() + "");
    }

    @Override
    public void onNext(Object user) {
        bindUser((User) user);
    }

    public void bindUser(User user) {

        // Example: a tag of 42L accepts only a user with uid 42. A null user, a different uid or a
        // non-Long tag uses the tag text.
        if(user != null && holder.nameView.getTag() instanceof Long && user.getUid() == (Long)holder.nameView.getTag()) {

            String nickname = user.getNickName();
            // A missing or empty nickname falls back to the uid as text.
            if(TextUtils.isEmpty(nickname)) {
                nickname = user.getUid() + "";
            }

            if(TextUtils.isEmpty(nickname)) {
                nickname = holder.nameView.getTag() + "";
            }

            holder.nameView.setText(nickname);

        } else {
            holder.nameView.setText(holder.nameView.getTag() + "");
        }
    }
}
