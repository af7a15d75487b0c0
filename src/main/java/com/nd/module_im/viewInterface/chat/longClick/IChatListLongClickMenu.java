/*
 * One long-press menu item: a label resolved with a Context, and an action on the message.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息长按菜单的一项
 */
public interface IChatListLongClickMenu {

    String getLabel(Context ctx);

    void onClick(Context context, ISDPMessage message);
}
