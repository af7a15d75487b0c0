/*
 * Fills one DownloadOptions in place; build returns that same instance every time, so setters
 * called after build change options already handed out.
 */
package com.nd.android.sdp.dm.options;

public class DownloadOptionsBuilder {

    private final DownloadOptions mOptions = new DownloadOptions();

    public DownloadOptionsBuilder fileName(String fileName) {
        mOptions.fileName = fileName;
        return this;
    }

    public DownloadOptionsBuilder parentDirPath(String parentDirPath) {
        mOptions.parentDirPath = parentDirPath;
        return this;
    }

    /**
     * A repeated name overwrites its value, and insertion order is kept for the query string.
     */
    public DownloadOptionsBuilder urlParam(String name, String value) {
        mOptions.urlParams.put(name, value);
        return this;
    }

    public DownloadOptionsBuilder downloadLogger(DownloadLogger logger) {
        mOptions.downloadLogger = logger;
        return this;
    }

    public DownloadOptions build() {
        return mOptions;
    }
}
