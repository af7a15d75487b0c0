/*
 * Single entry point that wires the disk SDK together. init stores the user id and Android context
 * in SdkContext, then starts the listing manager, the transmit service and the thumbnail store in
 * that order. destroy releases those pieces plus preferences, the shared database and common
 * resources. The list and transmit managers are created on first access and cached in the enum's
 * fields, and the cache survives destroy.
 */
package com.nd.android.sdp.netdisk.sdk;

import android.content.Context;

import com.nd.android.sdp.netdisk.data.thumbnail.DentryThumbnailProvider;
import com.nd.android.sdp.netdisk.sdk.Transmit.TransmitService;
import com.nd.android.sdp.netdisk.sdk.Transmit.manager.TransmitManager;
import com.nd.android.sdp.netdisk.sdk.common.resource.CommonResourceManager;
import com.nd.android.sdp.netdisk.sdk.common.db.UDataBase;
import com.nd.android.sdp.netdisk.sdk.common.prefs.NetDiskPrefs;
import com.nd.android.sdp.netdisk.sdk.netdisklist.NetDiskListManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.remote.DentryRepository;

public enum  NetDiskManager {
    instance;

    private NetDiskListManager listManager = null;
    private TransmitService transmitManager = null;

    public NetDiskListManager getListManager() {
        if(listManager == null) {
            listManager = DentryRepository.getInstance();
        }
        return listManager;
    }

    public TransmitService getTransmitManager() {
        if(transmitManager == null) {
            transmitManager = TransmitManager.getInstance();
        }
        return transmitManager;
    }

    public DentryThumbnailProvider getNetDiskDao() {
        return DentryThumbnailProvider.getInstance();
    }

    public void init(String userId, Context context) {
        SdkContext.setUserId(userId);
        SdkContext.setContext(context);

        getListManager().init();
        // With TransmitManager this only rewrites stored transfers still marked as transmitting,
        // left from an earlier run, to the failed state. No task is restarted.
        getTransmitManager().resumeUnfinished();
        getNetDiskDao().init();
    }

    public void destroy() {
        getNetDiskDao().release();
        getListManager().clearCache();
        getTransmitManager().release();
        NetDiskPrefs.getInstance().reset();
        // The database is closed after the transmit manager's release, which also drops the
        // TransmitDao singleton. The next TransmitDao.getInstance therefore asks UDataBase for its
        // database again.
        UDataBase.getInstance().close();
        CommonResourceManager.getInstance().release();
    }

}
