package com.nd.sdp.ele.android.video.engine.model;

/**
 * 视频画面的缩放方式
 */
public enum ScaleType {
    /** 保持视频原始宽高比，完整显示在视图内 */
    FitOriginal
}
