/*
 * Receives the sender URI when a message's avatar is long-pressed.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

/**
 * 长按消息发送者的头像
 */
public interface IChatItemHeadLongClick {

    void onHeadLongClick(String senderUri);
}
