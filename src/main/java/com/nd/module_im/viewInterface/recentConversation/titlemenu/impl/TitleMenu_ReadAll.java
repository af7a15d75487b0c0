/*
 * Menu item that marks every conversation read through ConversationUtils when tapped.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.app.Activity;

import com.nd.module_im.R;
import com.nd.module_im.im.util.ConversationUtils;

/**
 * 全部已读
 */
public class TitleMenu_ReadAll extends TitleMenu_Base {
    public TitleMenu_ReadAll() {
        super(R.id.chat_menu_contact, R.string.im_chat_read_all, R.drawable.im_chat_menu_read_all);
    }

    @Override
    public void onClick(Activity activity) {
        ConversationUtils.setAllConversationRead();
    }
}
