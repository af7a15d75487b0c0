/*
 * A row in the chat list that is bound to one message through setData and read back with getData.
 * The list wires long-click and avatar long-click listeners into it and controls whether the
 * avatar is clickable. destroy ends its use.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

import android.view.View;

import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天列表中的一行消息
 */
public interface IChatListItem {

    void setData(ISDPMessage message);

    ISDPMessage getData();

    View getView();

    void setLongClickListener(View.OnLongClickListener listener);

    void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick);

    void setHeadClickable(boolean isClickable);

    /**
     * 长按该行时的菜单, 由模板按消息类别给出
     */
    List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template);

    void destroy();
}
