/*
 * Quality enum with one constant, Standard, held by each Video.
 */
package com.nd.sdp.ele.android.video.core.model;

/**
 * 视频清晰度
 */
public enum Quality {
    Standard
}
