/*
 * Receives the notifications of a transfer: state changes with the old and new state, bytes done
 * against the total, failures, and completion with the resulting remote dentry.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

/**
 * 传输状态、进度、异常和完成的通知
 */
public interface TransmitCallback {

    void onTransmitStateChage(TransmitDentry dentry, int oldState, int newState);

    void onTransmitProgress(TransmitDentry dentry, long transmitSize, long totalSize);

    void onException(TransmitDentry dentry, Exception e);

    void onTransmitCompleted(TransmitDentry dentry, NetDiskDentry remote);
}
