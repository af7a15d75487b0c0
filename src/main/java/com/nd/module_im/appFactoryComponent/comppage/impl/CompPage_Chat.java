/*
 * Opens a one-to-one or group chat from URI parameters. goPage starts the activity directly, while
 * getPage wraps the same intent in a PageWrapper that names ChatActivity; getIntent builds the
 * intent for both.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天: uid 为单聊对方, gid 为群(有 gid 时为群聊), 可带 conversationId 与 name
 */
public class CompPage_Chat extends CompPage_Base {
    private static final String PAGE_NAME = "chat";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        ActivityUtil.startActivity(context, getIntent(context, pageUri));
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = new PageWrapper(ChatActivity.class.getName());
        page.setIntent(getIntent(context, pageUri));
        return page;
    }

    private static Intent getIntent(Context context, PageUri pageUri) {
        // Missing parameters become an empty map, so each lookup returns null instead of failing.
        Map<String, String> params = pageUri.getParam() == null ? new HashMap<String, String>() : pageUri.getParam();
        String gid = params.get("gid");
        // gid takes precedence: with gid=5&uid=7 the chat opens for 5 as a group. Without gid, uid
        // is used and the group flag is false.
        return ActivityUtil.getChatIntent(context, gid != null ? gid : params.get("uid"), params.get("conversationId"),
                params.get("name"), gid != null);
    }
}
