/*
 * Single-instance download logger that writes each URL and its message to the debug log under the
 * CSDownload tag.
 */
package com.nd.module_im.common.helper;

import com.nd.android.sdp.dm.options.DownloadLogger;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 聊天中内容服务文件的下载日志
 */
public enum CSDownloadLogger implements DownloadLogger {
    INSTANCE;

    @Override
    public void log(String url, String message) {
        Logger.d("CSDownload", url + " " + message);
    }
}
