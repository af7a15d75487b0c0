/*
 * Holds whether burn-after-reading is on for one contact and the action that toggles it.
 */
package com.nd.module_im.viewInterface.burn;

/**
 * 与一个联系人聊天时是否阅后即焚
 */
public interface IBurnModeManager {
    boolean isBurn();

    /**
     * 切换阅后即焚的动作
     */
    Runnable switchBurn();
}
