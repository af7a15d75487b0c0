/*
 * Adds the other party's URI as uid to single-chat dynamic menu pages.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

/**
 * 单聊底部面板中其他组件的功能: 页面带对方 uid
 */
public class DynamicPersonTypeClickListener extends DynamicMenuClickListener {
    @Override
    protected String getParamName() {
        return "uid";
    }
}
