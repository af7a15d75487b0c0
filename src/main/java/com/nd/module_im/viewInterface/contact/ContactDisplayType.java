/*
 * Places where contact entries and menus appear; only the recent list exists.
 */
package com.nd.module_im.viewInterface.contact;

/**
 * 显示联系人入口与菜单的地方
 */
public enum ContactDisplayType {
    RECENTLIST
}
