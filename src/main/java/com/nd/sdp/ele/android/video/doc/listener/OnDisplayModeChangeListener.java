/*
 * Callback that receives a VideoDisplayMode, VIDEO or DOC, when the display mode changes.
 */
package com.nd.sdp.ele.android.video.doc.listener;

import com.nd.sdp.ele.android.video.doc.model.VideoDisplayMode;

/**
 * 视频与文档的显示模式切换
 */
public interface OnDisplayModeChangeListener {

    void onDisplayModeChanged(VideoDisplayMode displayMode);
}
