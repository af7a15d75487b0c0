/*
 * Logs the event label at info level under the tag CloudAtlas; the context is not used.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;
import android.util.Log;

/**
 * 统计埋点（云图）：事件写入日志
 */
public class CloudAtlasUtil {

    public static void eventMyStudyListFinish(Context context, String label) {
        Log.i("CloudAtlas", "my study list: " + label);
    }
}
