/*
 * Read-only view of a download's URL, md5, file path, state and sizes.
 */
package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

/**
 * 一个下载的记录
 */
public interface IDownloadInfo {

    String getUrl();

    String getMd5();

    String getFilePath();

    State getState();

    long getCurrentSize();

    long getTotalSize();
}
