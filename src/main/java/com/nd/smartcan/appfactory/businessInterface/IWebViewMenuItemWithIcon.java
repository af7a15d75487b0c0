/*
 * Adds an icon to a WebView menu item, both as a Drawable and as a resource name.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.graphics.drawable.Drawable;

/**
 * 带图标的 WebView 扩展菜单
 */
public interface IWebViewMenuItemWithIcon extends IWebViewMenuItem {

    Drawable getMenuIcon();

    /**
     * 图标的资源名
     */
    String getMenuIconResName();
}
