/*
 * Base for a popup menu entry: a title, an icon id that defaults to -1, and a view the subclass
 * builds.
 */
package com.nd.common.widget.popupmenu;

import android.content.Context;
import android.view.View;

/**
 * 弹出菜单的一项：标题与图标
 */
public abstract class ConfPopupMenuItemAbstract {

    protected String title;
    protected int icon = -1;

    public String getTitle() {
        return title;
    }

    public abstract View render(Context context);
}
