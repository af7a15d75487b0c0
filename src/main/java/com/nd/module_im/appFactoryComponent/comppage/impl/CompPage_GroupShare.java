/*
 * Shares one of the user's groups. It looks the group up in the local group cache, then builds a
 * share title, a cmp link back to group_detail and an avatar URL, and raises
 * im_event_share_to_friend so the sharing flow can pick recipients.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 分享群: 自己的群 gid 的名字、头像(内容服务中群头像的路径)与 id 经 IM 的分享(im_event_share_to_friend)发给选中的人或会话,
 * 对方点开是群详情; 不是自己的群时提示
 */
public class CompPage_GroupShare extends CompPage_Base {
    private static final String PAGE_NAME = "group_share";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String gid = pageUri.getParamHaveURLDecoder("gid");
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(StringUtils.getLong(gid));
        // Only locally cached groups can be shared; for any other gid a toast is shown and no
        // event is raised.
        if (group == null) {
            ToastUtils.display(context, R.string.im_chat_not_found_group_detail);
            return;
        }
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("shareTitle", group.getGroupName());
        param.put("shareJumpCmpURL", "cmp://com.nd.social.im/group_detail?gid=" + group.getGid());
        // The avatar path is the avatar service, then the gid, then avatar/<gid>.jpg, so for gid
        // 42 it ends in /42/avatar/42.jpg. CsManager turns the path into a full URL, with all
        // other options null.
        param.put("shareImgURL", CsManager.getRealUrl(null, String.format("/%s/%s/avatar/%s.jpg",
                GroupFactory.getGroupAvatarService(), group.getGid(), group.getGid()), null, null, null, null, null));
        AppFactory.instance().triggerEvent(context, "im_event_share_to_friend", param);
    }
}
