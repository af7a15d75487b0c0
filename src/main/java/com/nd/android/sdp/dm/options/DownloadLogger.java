/*
 * Receives log lines for a download, keyed by its URL.
 */
package com.nd.android.sdp.dm.options;

/**
 * 记录下载过程的日志
 */
public interface DownloadLogger {

    void log(String url, String message);
}
