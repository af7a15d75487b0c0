/*
 * Singleton that builds title bar overflow menus. For every ContactDisplayType the result holds a
 * single create-group item. The list is new on each call, so callers may add to it.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_CreateGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 各处标题栏更多菜单中的项
 */
public final class TitleMenuFactory {
    private static final TitleMenuFactory INSTANCE = new TitleMenuFactory();

    private TitleMenuFactory() {
    }

    public static TitleMenuFactory getInstance() {
        return INSTANCE;
    }

    public List<ITitleMenu> buildMenu(ContactDisplayType type) {
        List<ITitleMenu> menus = new ArrayList<>();
        menus.add(new TitleMenu_CreateGroup());
        return menus;
    }
}
