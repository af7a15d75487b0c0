/*
 * Passes debug and error messages, with their tags, straight to the shared logger.
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.smartcan.commons.util.logger.Logger;

public final class WeiboLogTool {

    private WeiboLogTool() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
