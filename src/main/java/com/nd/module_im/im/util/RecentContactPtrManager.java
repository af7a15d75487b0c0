/*
 * Singleton telling the recent conversations list whether pull-to-refresh may start; here it
 * always may.
 */
package com.nd.module_im.im.util;

/**
 * 最近会话列表能否下拉(播放下拉动画): 列表上没有别的手势占着时都能
 */
public enum RecentContactPtrManager {
    INSTANCE;

    public boolean isPtrAvailable() {
        return true;
    }
}
