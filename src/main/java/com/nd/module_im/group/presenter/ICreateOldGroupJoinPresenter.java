/*
 * Contract for creating a group with a GroupJoinRequestPolicy instead of a join policy template.
 * IView receives pending, loading and result calls.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

/**
 * 以旧式入群方式建群
 */
public interface ICreateOldGroupJoinPresenter {

    void createOldGroup(String name, String introduction, GroupJoinRequestPolicy groupPrivacy, List<String> uris, GroupMsgPolicy policy);

    void destroy();

    interface IView {
        void showPending(int resId);

        void dismissPending();

        void showLoading();

        void hideLoading();

        void createOldGroupSuccess(long contactId);

        void createOldGroupFailed(Throwable e);
    }
}
