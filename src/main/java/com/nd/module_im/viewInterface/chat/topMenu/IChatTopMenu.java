/*
 * One entry in the chat page's top-right menu: icon, name, and an action on the current
 * conversation.
 */
package com.nd.module_im.viewInterface.chat.topMenu;

import android.app.Activity;
import android.support.annotation.DrawableRes;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 聊天页右上角弹出菜单的一项
 */
public interface IChatTopMenu {
    @DrawableRes
    int getICon();

    String getName(Activity activity);

    void onClick(Activity activity, IConversation conversation);
}
