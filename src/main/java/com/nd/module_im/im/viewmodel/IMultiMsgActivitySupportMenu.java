/*
 * Lets a screen say whether messages inside an opened merged-forward list get a long-press menu.
 */
package com.nd.module_im.im.viewmodel;

/**
 * 页面打开的合并转发消息列表里, 消息是否有长按菜单
 */
public interface IMultiMsgActivitySupportMenu {
    boolean enableMultMsgActivityMenu();
}
