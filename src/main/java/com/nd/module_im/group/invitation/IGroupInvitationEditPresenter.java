/*
 * Contract between the invitation edit page and its presenter. The page asks for picker and
 * recorder settings, turns their results into tiles and calls modifyInvitation. The presenter
 * reads the form and platter through View and reports results back through it.
 */
package com.nd.module_im.group.invitation;

import android.content.Context;

import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.invitation.platter.InvitationVideoTile;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.invitation.Invitation;

/**
 * 群邀请函的建立与修改
 */
public interface IGroupInvitationEditPresenter {
    /**
     * Registers for group changes. destroy undoes this and stops a pending save.
     */
    void init();

    void destroy();

    /** 图片选择器: 已选的仍可改选, 余下的名额给新选的 */
    PickerConfig getImagePickerConfig(int maxCount, int maxVideoCount);

    /** 去掉图片选择器选来的文件 */
    void clearAllPickFileInPlatter();

    /**
     * Tile for a picked image path, marked as picked.
     */
    InvitationImageTile createImageTileFromPhotoPicker(Context context, String path, IGroupInvitationSessionProvider provider);

    /** 取不到视频的缩略图时为 null */
    InvitationVideoTile createVideoTileFromPhotoPicker(Context context, String path, IGroupInvitationSessionProvider provider);

    /** 录下的视频没有缩略图时为 null */
    InvitationVideoTile createVideoTileFromVideoRecorder(Context context, VideoInfo videoInfo, IGroupInvitationSessionProvider provider);

    /**
     * Recorder settings for new videos. The shown implementation caps their length.
     */
    RecorderOption getVideoRecordConfig();

    /** 上传新的图片与视频, 再把邀请函交给群服务 */
    void modifyInvitation();

    /**
     * Page side of the edit flow. onRemoveGroup and onGroupInfoChange come from the group list
     * through the base presenter.
     */
    interface View extends BaseGroupInvitationPresenter.GroupView {
        /**
         * Shown for the whole of modifyInvitation and hidden before either result callback.
         */
        void showDialog();

        void hideDialog();

        void editInvitationFail(Throwable pThrowable);

        void editInvitationSuccess(Invitation pInvitation);

        String getText();

        String getPolicy();

        /** 0 为长期有效 */
        int getDays();

        IPlatter getPlatter();

        void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role);
    }
}
