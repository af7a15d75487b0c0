/*
 * Implemented by the chat host; DefaultBurnModeManager calls it with the new mode right after
 * storing it.
 */
package com.nd.module_im.viewInterface.burn;

/**
 * 聊天页的宿主: 阅后即焚模式切换后重建聊天
 */
public interface BurnCallback {
    void onBurnModeChanged(boolean isBurn);
}
