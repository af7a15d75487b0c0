/*
 * Box rows the user sent show the part of the box keyed by data-id "sender".
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/**
 * 自己发出的 BOX: 显示发送方的部分
 */
public class BoxSendStragedy implements IBoxStragedy {
    @Override
    public String getDataId() {
        return "sender";
    }
}
