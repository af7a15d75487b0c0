/*
 * Opens the "my contacts" friend list screen, or returns a wrapper naming its activity.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.common.activity.FriendActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 我的联系人
 */
public class CompPage_FriendList extends CompPage_Base {

    /**
     * 我的联系人 Uri
     */
    private static final String PAGE_FRIEND_LIST = "friend_list";

    @Override
    public String getPageName() {
        return PAGE_FRIEND_LIST;
    }

    @Override
    public void goPage(Context context, PageUri pageUrl) {
        // Starting the screen is left to the activity's own start helper.
        FriendActivity.start(context);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(FriendActivity.class.getName());
    }

}
