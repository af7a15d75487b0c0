/*
 * A recent-conversation title menu item: id, label, icon, placement, and click action.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import android.app.Activity;
import android.content.Context;

/**
 * 最近会话标题栏的一个菜单项
 */
public interface ITitleMenu {
    int getId();

    String getLabel(Context context);

    /**
     * MenuItem.SHOW_AS_ACTION_*
     */
    int getShowAsAction();

    int getIcon();

    void onClick(Activity activity);
}
