/*
 * Received box rows show the part of the box keyed by data-id "receiver".
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/**
 * 收到的 BOX: 显示接收方的部分
 */
public class BoxReceiveStragedy implements IBoxStragedy {
    @Override
    public String getDataId() {
        return "receiver";
    }
}
