/*
 * A row that can show or hide multi-select and report checks to a callback.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

/**
 * 可进入多选的一行消息
 */
public interface IChatListItemSwitch {

    void setMultiCheck(boolean show, ChatMultiCheckCallback callback);
}
