/*
 * Defers a toolbar-action-start callback aimed at an OnToolBarListener rather than a plugin; run
 * calls onToolBarActionStart on the listener captured by create.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;

/**
 * ToolBarActionStart Runnable
 */
final class ToolBarActionStartRunnable implements Runnable {

    private final OnToolBarListener listener;

    private ToolBarActionStartRunnable(OnToolBarListener listener) {
        this.listener = listener;
    }

    public static Runnable create(OnToolBarListener listener) {
        return new ToolBarActionStartRunnable(listener);
    }

    @Override
    public void run() {
        listener.onToolBarActionStart();
    }
}
