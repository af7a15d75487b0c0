/*
 * Lets a chat row that shows read state learn which conversation it belongs to.
 */
package com.nd.module_im.im.widget.chat_listitem;

/**
 * 显示已读状态的聊天行: 所在会话
 */
public interface IChatListItemRead {
    void setConversationId(String conversationId);
}
