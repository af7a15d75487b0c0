/*
 * Strategy a file row uses for its failure icon: setMessage binds the message and failedIconClick
 * retries.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 带文件的行在自己发出与收到时的不同做法: 点失败图标时重发或重新下载
 */
public interface IBaseFileHelperStragedy {

    void setMessage(ISDPMessage message);

    void failedIconClick();
}
