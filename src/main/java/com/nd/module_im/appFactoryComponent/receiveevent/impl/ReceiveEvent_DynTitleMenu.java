/*
 * Adds an entry to the recent-conversation title menu for another component by registering its
 * name, icon and page uri with the DynTitleMenuFactory singleton.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.DynTitleMenuFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 其他组件加到最近会话更多菜单的一项, 点击时打开其页面
 * EventName: im_event_add_recentcontact_title_menu
 * Param: icon 图标资源 id, menu_name 名字, uri 页面
 */
public class ReceiveEvent_DynTitleMenu extends ReceiveEvent_Base {

    public ReceiveEvent_DynTitleMenu() {
        super("im_event_add_recentcontact_title_menu", "addRecentContactTitleMenu", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String name = getString(par, "menu_name");
        String uri = getString(par, "uri");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(uri)) {
            Object icon = par.get("icon");
            // A missing or non-Integer icon falls back to the im_chat_menu_dynamic drawable.
            // Nothing is added unless both name and uri are non-empty.
            DynTitleMenuFactory.getInstance().addMenu(name, icon instanceof Integer ? (Integer) icon : R.drawable.im_chat_menu_dynamic, uri);
        }
        return null;
    }
}
