/*
 * Enum of two display modes, VIDEO and DOC, passed to OnDisplayModeChangeListener.
 */
package com.nd.sdp.ele.android.video.doc.model;

/**
 * 视频与文档同屏时的显示模式
 */
public enum VideoDisplayMode {
    VIDEO, DOC
}
