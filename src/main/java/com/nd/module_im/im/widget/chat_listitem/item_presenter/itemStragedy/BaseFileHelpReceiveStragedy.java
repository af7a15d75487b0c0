/*
 * Strategy for received files: tapping the failure icon restarts the download through the row's
 * file manager. setMessage keeps nothing.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 收到的文件: 点失败图标时重新下载
 */
public class BaseFileHelpReceiveStragedy implements IBaseFileHelperStragedy {
    private final BaseItemFileManager mManager;

    public BaseFileHelpReceiveStragedy(BaseItemFileManager manager) {
        mManager = manager;
    }

    @Override
    public void setMessage(ISDPMessage message) {
    }

    @Override
    public void failedIconClick() {
        mManager.download(true);
    }
}
