/*
 * Menu item that opens the configured contact page. The configured page is looked up on every
 * click, so a configuration set after the item was built still takes effect.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.app.Activity;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 联系人: 打开聊天列表页配置的联系人页面(im_contact_click), 没有配置时为 IM 的联系人页
 */
public class TitleMenu_Contact extends TitleMenu_Base {
    public TitleMenu_Contact() {
        super(R.id.chat_menu_contact, R.string.im_chat_contact, R.drawable.im_chat_menu_contact);
    }

    @Override
    public void onClick(Activity activity) {
        PageUri uri = CompPage_ChatList.getContactClickPageUri();
        AppFactory.instance().goPage(activity, uri != null ? uri.getPageUrl() : "cmp://com.nd.social.im/contact");
    }
}
