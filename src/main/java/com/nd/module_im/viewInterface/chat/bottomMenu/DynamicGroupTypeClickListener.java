/*
 * Adds the chat's URI as gid to group-chat dynamic menu pages.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

/**
 * 群聊底部面板中其他组件的功能: 页面带群 gid
 */
public class DynamicGroupTypeClickListener extends DynamicMenuClickListener {
    @Override
    protected String getParamName() {
        return "gid";
    }
}
