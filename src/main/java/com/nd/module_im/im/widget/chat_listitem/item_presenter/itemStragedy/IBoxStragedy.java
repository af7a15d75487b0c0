package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/**
 * BOX 行在自己发出与收到时显示 box 的哪一方的部分(data-id)
 */
public interface IBoxStragedy {
    String getDataId();
}
