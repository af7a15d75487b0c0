package com.nd.android.video.util;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 媒体层日志
 */
public class DebugUtils {

    public static final String AGORA_SDK_ADAPTER = "MediaSdkAdapter";

    public static void loge(String tag, String msg) {
        Logger.e(tag, msg);
    }

    /**
     * The log file is written only while the conference debug switch is on.
     */
    public static boolean isCloseLog() {
        return !com.nd.video.utils.DebugUtils.isDebug();
    }
}
