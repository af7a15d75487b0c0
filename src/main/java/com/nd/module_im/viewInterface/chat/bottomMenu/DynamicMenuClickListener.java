/*
 * Keeps a process-wide registry of menus that other components add, each tagged with a
 * conversation type. A click turns a menu into a page URL that carries the conversation's chatter
 * URI. Subclasses supply only the query parameter name.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 其他组件加到聊天底部面板的功能(类型 1 单聊, 2 群聊): 点击时打开它的页面, 带上会话对象
 */
public abstract class DynamicMenuClickListener {

    public static class DynamicMenu {
        public final int type;
        public final String name;
        public final String url;

        public DynamicMenu(int type, String name, String url) {
            this.type = type;
            this.name = name;
            this.url = url;
        }
    }

    /**
     * Accessed only through the two synchronized static methods, which guard it with the class
     * lock.
     */
    private static final List<DynamicMenu> sMenus = new ArrayList<>();

    public static synchronized void addMenu(DynamicMenu menu) {
        sMenus.add(menu);
    }

    public static synchronized List<DynamicMenu> getMenus(int type) {
        // Returns a fresh filtered list, empty when no menu has that type, so callers iterate
        // without holding the lock.
        List<DynamicMenu> menus = new ArrayList<>();
        for (DynamicMenu menu : sMenus) {
            if (menu.type == type) {
                menus.add(menu);
            }
        }
        return menus;
    }

    /**
     * 页面参数名: 单聊为 uid, 群聊为 gid
     */
    protected abstract String getParamName();

    public void onClick(Context context, DynamicMenu menu, IConversation conversation) {
        String url = menu.url + (menu.url.contains("?") ? "&" : "?") + getParamName() + "=" + conversation.getChatterURI();
        AppFactory.instance().goPage(context, url);
    }
}
