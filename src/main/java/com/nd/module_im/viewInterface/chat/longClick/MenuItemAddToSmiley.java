/*
 * Long-press item for big-emoji picture messages. It opens the smiley album named by the picture
 * URL once the smiley scheme is removed.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.module_im.common.utils.CommonUtils;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 把大表情加到自己的表情: 在表情商城打开它所在的专辑
 */
public class MenuItemAddToSmiley implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_add_to_smiley);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        CommonUtils.gotoViewSmileyAlbum(context, ((IPictureMessage) message).getOriPicture().getUrl().replace("smiley://", ""));
    }
}
