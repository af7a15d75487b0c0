/*
 * Callback invoked before a full-screen switch, given a boolean full-screen flag.
 */
package com.nd.sdp.ele.android.video.core.listener;

/**
 * 全屏切换前的通知
 */
public interface OnFullScreenListener {

    void onBeforeFullScreen(boolean isFullScreen);
}
