/*
 * Long-press item that opens the assign-task page through AppFactory, passing the message sender
 * as the uid query parameter.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 给对方派任务(ERP)
 */
public class MenuItemAssign implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_assign);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        AppFactory.instance().goPage(context, "cmp://com.nd.social.ERP/assign_task?uid=" + message.getSender());
    }
}
