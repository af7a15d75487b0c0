/*
 * Keeps the latest download record for each net disk dentry id, so a file list can ask whether a
 * file has a download and read its state and progress. The map is filled first from stored
 * transfers and then kept current by transfer callbacks. Lookups return nothing until init has
 * run, and release stops the updates and forgets every record.
 */
package com.nd.android.sdp.netdisk.data.thumbnail;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.Transmit.TransmitCallback;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每个网盘文件最近的下载记录，供列表显示下载进度和状态
 */
public class DentryThumbnailProvider implements TransmitCallback {

    private static DentryThumbnailProvider instance;

    /**
     * Keyed by dentry id, with a newer record for the same id replacing the older one.
     * ConcurrentHashMap rejects null keys, so getTransmit needs a dentry with an id; hasTransmit
     * checks for one first.
     */
    private final Map<UUID, TransmitDentry> mDownloads = new ConcurrentHashMap<>();

    public static synchronized DentryThumbnailProvider getInstance() {
        if (instance == null) {
            instance = new DentryThumbnailProvider();
        }
        return instance;
    }

    /**
     * 读入已有的下载记录，并跟随之后的传输
     */
    public void init() {
        // Walks every state from transmitting to failed by number, relying on those constants
        // being consecutive. A dentry listed in several states ends with the record from the
        // highest state.
        for (int state = TransmitDentry.TRANSMIT_STATE_TRANSMITING; state <= TransmitDentry.TRANSMIT_STATE_FAILD; state++) {
            for (TransmitDentry dentry : NetDiskManager.instance.getTransmitManager().listTransmits(TransmitDentry.TRANSMIT_TYPE_DOWNLOAD, state)) {
                mDownloads.put(dentry.getDentryId(), dentry);
            }
        }
        // The listener is added only after the stored records have been read.
        NetDiskManager.instance.getTransmitManager().addListener(this);
    }

    public void release() {
        NetDiskManager.instance.getTransmitManager().removeListener(this);
        mDownloads.clear();
    }

    public boolean hasTransmit(NetDiskDentry dentry) {
        return dentry.getDentryId() != null && mDownloads.containsKey(dentry.getDentryId());
    }

    public TransmitDentry getTransmit(NetDiskDentry dentry) {
        return mDownloads.get(dentry.getDentryId());
    }

    /**
     * Uploads are ignored. Every callback only stores the record object, which carries its own
     * state and progress.
     */
    private void track(TransmitDentry dentry) {
        if (dentry.getType() == TransmitDentry.TRANSMIT_TYPE_DOWNLOAD) {
            mDownloads.put(dentry.getDentryId(), dentry);
        }
    }

    @Override
    public void onTransmitStateChage(TransmitDentry dentry, int oldState, int newState) {
        track(dentry);
    }

    @Override
    public void onTransmitProgress(TransmitDentry dentry, long transmitSize, long totalSize) {
        track(dentry);
    }

    @Override
    public void onException(TransmitDentry dentry, Exception e) {
        track(dentry);
    }

    @Override
    public void onTransmitCompleted(TransmitDentry dentry, NetDiskDentry remote) {
        track(dentry);
    }
}
