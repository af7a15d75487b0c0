/*
 * Tracks whether a download is running for each URL and destination pair, in one lazily created
 * instance for the whole process. Reads and writes lock on the class object, the same lock
 * instance() uses for its double-checked creation; an unknown pair reads as not downloading.
 */
package com.nd.android.common.update.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadEntityMgr {

    private volatile static DownloadEntityMgr mInstance;
    private Map<String, Boolean> mDownloadStatusMap = new HashMap<String, Boolean>();

    public static DownloadEntityMgr instance() {
        if (mInstance == null) {
            synchronized (DownloadEntityMgr.class) {
                if (mInstance == null) {
                    mInstance = new DownloadEntityMgr();
                }
            }
        }
        return mInstance;
    }

    public boolean isDownloading(String url, String destPath) {
        Boolean ret;
        synchronized (DownloadEntityMgr.class) {
            ret = mDownloadStatusMap.get(getKey(url, destPath));
        }
        return ret == null ? false : ret.booleanValue();
    }

    public void setDownloadingStatus(String url, String destPath, boolean bDownLoading) {
        // 需要注意线程的同步
        synchronized (DownloadEntityMgr.class) {
            mDownloadStatusMap.put(getKey(url, destPath), bDownLoading);
        }
    }

    public void addDownloadEntity(String url, String destPath) {
        // 将下载状态设置为true
        setDownloadingStatus(url, destPath, true);
    }

    /**
     * Removing an entry and setting it to false both make isDownloading return false.
     */
    public void removeDownloadEntity(String url, String destPath) {
        // 移除下载状态记录
        synchronized (DownloadEntityMgr.class) {
            if (!mDownloadStatusMap.isEmpty()) {
                mDownloadStatusMap.remove(getKey(url, destPath));
            }
        }
    }

    /**
     * Keys are plain concatenations, so ("ab", "c") and ("a", "bc") share one entry, and a null
     * part becomes the text "null".
     */
    private String getKey(String url, String destPath) {
        return url + destPath;
    }
}
