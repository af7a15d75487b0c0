/*
 * Defers a toolbar-action-end callback aimed at an OnToolBarListener rather than a plugin; run
 * calls onToolBarActionEnd on the listener captured by create.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;

/**
 * ToolBarActionEnd Runnable
 */
final class ToolBarActionEndRunnable implements Runnable {

    private final OnToolBarListener listener;

    private ToolBarActionEndRunnable(OnToolBarListener listener) {
        this.listener = listener;
    }

    public static Runnable create(OnToolBarListener listener) {
        return new ToolBarActionEndRunnable(listener);
    }

    @Override
    public void run() {
        listener.onToolBarActionEnd();
    }
}
