/*
 * Describes one upload or download: start and cancel it, read its record, and set the listener
 * that receives its state changes, progress, failures and completion with the remote dentry.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.task;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

/**
 * 一个上传或下载任务
 */
public interface TransmitTask {

    boolean start();

    void cancel();

    void setListener(TransmitListener listener);

    TransmitDentry getDentry();

    interface TransmitListener {

        void onStateChanged(TransmitDentry dentry, int oldState, int newState);

        void onProgress(TransmitDentry dentry, long transmitSize, long totalSize);

        void onException(TransmitDentry dentry, Exception e);

        void onCompleted(TransmitDentry dentry, NetDiskDentry remote);
    }
}
