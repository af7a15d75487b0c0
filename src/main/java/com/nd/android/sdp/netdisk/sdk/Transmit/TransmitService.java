/*
 * Runs uploads and downloads. It creates them from a remote dentry or a parent plus a local path,
 * lists stored transfers by type and state, resumes unfinished ones and notifies registered
 * callbacks.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

/**
 * 上传下载服务
 */
public interface TransmitService {

    void resumeUnfinished();

    List<TransmitDentry> listTransmits(int type, int state);

    void addListener(TransmitCallback listener);

    boolean hasListener(TransmitCallback listener);

    void removeListener(TransmitCallback listener);

    TransmitDentry createDownload(NetDiskDentry remote, String localPath);

    TransmitDentry createUpload(NetDiskDentry parent, String localPath);

    void release();
}
