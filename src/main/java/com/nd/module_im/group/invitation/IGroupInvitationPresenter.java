/*
 * Contract between the invitation display page and its presenter, which loads the group and its
 * invitation and reports each step through View.
 */
package com.nd.module_im.group.invitation;

import android.content.Context;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.invitation.Invitation;

/**
 * 群邀请函的显示
 */
public interface IGroupInvitationPresenter {
    void init();

    void destroy();

    /** 从群服务取群, 得到群号后取邀请函 */
    void loadGroupDetail();

    void loadInvitation();

    /**
     * In the shown implementation, each load ends in showNoNetWork, showNoData, showLoadDataError
     * or a result. All but showNoNetWork come after showLoading.
     */
    interface View extends BaseGroupInvitationPresenter.GroupView {
        void showLoading();

        void showNoData();

        void showLoadDataError(Throwable e);

        void showNoNetWork();

        Context getContext();

        void onGroupMemberRoleChange(long gid, List<String> uri_list, GroupMemberRole role);

        void showInvitation(Invitation pInvitation);

        /**
         * Receives the group's gid, which the page shows as its number.
         */
        void getGroupNumSuccess(long groupNum);
    }
}
