/*
 * Tablet recent-conversation list backed by RecentContactActivity: goPage starts it, and getPage
 * returns a wrapper naming that class without setting an intent, unlike the chat and group detail
 * pages.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 平板的最近会话
 */
public class CompPage_PadChatList extends CompPage_Base {
    private static final String PAGE_NAME = "pad_chat_list";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        RecentContactActivity.start(context);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(RecentContactActivity.class.getName());
    }
}
