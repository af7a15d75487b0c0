/*
 * Opens FriendActivity for the friend list; URI parameters are ignored, and getPage and
 * goPageForResult keep the base no-op behaviour.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.common.activity.FriendActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 好友(分组)
 */
public class CompPage_FriendGroup extends CompPage_Base {
    private static final String PAGE_NAME = "friend_group";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        FriendActivity.start(context);
    }
}
