/*
 * Options for one download: target folder, file name, query parameters and an optional logger. The
 * fields are package-private and are set through DownloadOptionsBuilder; getUrlParams returns the
 * live map.
 */
package com.nd.android.sdp.dm.options;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次下载的设置：保存到的目录和文件名、附加到url的参数、日志
 */
public class DownloadOptions {

    /**
     * Combined with parentDirPath as new File(parentDirPath, fileName) by DownloadManager.
     */
    String fileName;
    String parentDirPath;
    final Map<String, String> urlParams = new LinkedHashMap<>();
    DownloadLogger downloadLogger;

    public String getFileName() {
        return fileName;
    }

    public String getParentDirPath() {
        return parentDirPath;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public DownloadLogger getDownloadLogger() {
        return downloadLogger;
    }
}
