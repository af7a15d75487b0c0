/*
 * Static helpers that write one debug line through Logger at the start and end of each video
 * check. They also write general debug lines tagged with the caller's class.
 */
package com.nd.sdp.ele.android.video.tools;

import android.content.Context;

import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * 视频检查日志
 */
public class LogUtil {

    public static void checkVideoStart(Context context, Video video) {
        Logger.debug("check start: " + video.getVideoUrl());
    }

    public static void checkVideoEnd(Context context, Video video, boolean valid) {
        Logger.debug("check end: " + video.getVideoUrl() + " valid=" + valid);
    }

    public static void showDebugLog(Object from, String message) {
        // Uses the runtime class of the caller, so a SameQualityVideoCheckStrategy caller gives
        // "SameQualityVideoCheckStrategy: message".
        Logger.debug(from.getClass().getSimpleName() + ": " + message);
    }
}
