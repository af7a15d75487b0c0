/*
 * Callbacks for the start and end of a toolbar action and for toolbar visibility changes.
 */
package com.nd.sdp.ele.android.video.core.listener;

/**
 * 工具栏动作与显隐
 */
public interface OnToolBarListener {

    void onToolBarActionStart();

    void onToolBarStateChanged(boolean visible);

    void onToolBarActionEnd();
}
