/*
 * Opens the recent-conversations screen and reads two of its settings from the app framework's
 * page configuration: the "more" icon resource name and the page URI to open when a contact is
 * clicked.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_ChatList extends CompPage_Base{

    /**
     * im recent info
     */
    private static final String PAGE_CHAT_ID = "cmp://com.nd.social.im/chat_list";
    /**
     * Name under which the factory registers this page.
     */
    private static final String PAGE_CHAT_LIST = "chat_list";
    
    @Override
    public String getPageName() {
        return PAGE_CHAT_LIST;
    }
    
    @Override
    public void goPage(Context context, PageUri pageUrl) {
        RecentContactActivity.start(context);
    }

    /**
     * Looks up the configuration registered under the chat_list component id. Returns null when
     * there is no configuration or when the im_recent_more_icon property is not set.
     */
    public static String getMoreIconResName() {
        IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean(PAGE_CHAT_ID);
        String moreIcon = null;
        if (configBean != null) {
            moreIcon = configBean.getProperty("im_recent_more_icon", null);
        }
        return moreIcon;
    }

    /**
     * Reads im_contact_click from the same configuration as a page URI. Returns null when the
     * configuration or the property is missing.
     */
    public static PageUri getContactClickPageUri() {
        IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean(PAGE_CHAT_ID);
        PageUri uri = null;
        if (configBean != null) {
            uri = configBean.getPropertyPageUri("im_contact_click", null);
        }
        return uri;
    }


    /**
     * Describes the page only by the activity class name and does not start it.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(RecentContactActivity.class.getName());
    }
}
