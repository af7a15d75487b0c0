/*
 * Keeps the burn mode as a boolean preference per contact through Remember, off by default. It
 * hands out a runnable that flips the mode, saves it and then notifies the callback.
 */
package com.nd.module_im.viewInterface.burn;

import com.tumblr.remember.Remember;

/**
 * 按联系人记下的阅后即焚模式; 切换后由宿主重建聊天
 */
public class DefaultBurnModeManager implements IBurnModeManager {
    private final String mKey;
    private final BurnCallback mCallback;

    public DefaultBurnModeManager(String contactId, BurnCallback callback) {
        // One key for each contact, so every chat keeps its own mode.
        mKey = "im_burn_mode_" + contactId;
        mCallback = callback;
    }

    @Override
    public boolean isBurn() {
        return Remember.getBoolean(mKey, false);
    }

    @Override
    public Runnable switchBurn() {
        return new Runnable() {
            @Override
            public void run() {
                // The stored value is read when the runnable runs, so running it twice turns the
                // mode back to where it started.
                boolean burn = !isBurn();
                Remember.putBoolean(mKey, burn);
                mCallback.onBurnModeChanged(burn);
            }
        };
    }
}
