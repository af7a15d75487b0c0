/*
 * Contract for creating a group with a join policy chosen from loaded templates. The presenter
 * loads the policies, where forceNet asks for a network fetch, and then creates the group with
 * name, introduction, member uris and message policy. IView receives pending, loading and result
 * calls.
 */
package com.nd.module_im.group.presenter;

import android.content.Context;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

/**
 * 以入群策略模板建群
 */
public interface ICreateGroupJoinPresenter {

    void loadGroupJoinPolicy(Context context, boolean forceNet);

    void createGroup(String name, String introduction, List<String> uris, GroupMsgPolicy policy, GroupJoinPolicy joinStrategy);

    void destroy();

    interface IView {
        void showPending(int resId);

        void dismissPending();

        void showLoading();

        void hideLoading();

        void loadGroupJoinPolicySuccess(List<GroupJoinPolicy> groupJoinPolicyList, int selectTemplatePosition);

        void loadGroupJoinPolicyFailed(Throwable e);

        void createGroupSuccess(long contactId);

        void createGroupFailed(Throwable e);
    }
}
