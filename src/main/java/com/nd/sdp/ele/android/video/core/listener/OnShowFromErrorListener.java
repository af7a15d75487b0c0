/*
 * Single no-argument callback; ShowFromErrorAction invokes it on each listener passed to it.
 */
package com.nd.sdp.ele.android.video.core.listener;

/**
 * 从错误界面恢复显示
 */
public interface OnShowFromErrorListener {

    void onShowFromError();
}
