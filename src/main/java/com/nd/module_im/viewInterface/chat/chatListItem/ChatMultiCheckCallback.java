/*
 * Receives a row's check changes and its request to enter multi-select mode.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 多选: 选中, 取消选中, 进入多选
 */
public interface ChatMultiCheckCallback {

    void check(ISDPMessage message);

    void unCheck(ISDPMessage message);

    void openMultiCheck();
}
