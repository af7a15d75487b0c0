/*
 * Registers a menu item that another component adds to the chat input panel: the type, name and
 * target uri are read from the event parameters and passed to DynamicMenuClickListener.addMenu.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicMenuClickListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 其他组件加到聊天底部面板的功能
 * EventName: im_event_add_chat_input_menu
 * Param: type 1 单聊 / 2 群聊, icon, menu_name 名字, uri 点击时打开的页面
 */
public class ReceiveEvent_DynChatInputMenu extends ReceiveEvent_Base {

    public ReceiveEvent_DynChatInputMenu() {
        super("im_event_add_chat_input_menu", "addChatInputMenu", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String name = getString(par, "menu_name");
        String uri = getString(par, "uri");
        // par may be null, so type is read with a null check. Only an Integer type is accepted, so
        // a type sent as the string "1" adds nothing, as does an empty name or uri.
        Object type = par == null ? null : par.get("type");
        if (type instanceof Integer && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(uri)) {
            DynamicMenuClickListener.addMenu(new DynamicMenuClickListener.DynamicMenu((Integer) type, name, uri));
        }
        return null;
    }
}
