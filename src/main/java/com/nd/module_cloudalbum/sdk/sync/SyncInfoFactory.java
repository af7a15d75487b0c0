/*
 * Builds the sync description for one album: an ALBUM-typed CloudAlbumSyncInfo under the given
 * sync id and owner. It carries the catalog id, user id and environment as parameters.
 */
package com.nd.module_cloudalbum.sdk.sync;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;

/**
 * 为一个分类目录下的相册做同步信息.
 */
final class SyncInfoFactory {

    private SyncInfoFactory() {
    }

    static CloudAlbumSyncInfo createSyncInfo(String syncId, String catalogId, AlbumOwner owner, String uid, String env) {
        CloudAlbumSyncInfo syncInfo = new CloudAlbumSyncInfo(syncId, owner, SyncType.ALBUM);
        syncInfo.addParam(CloudAlbumSyncInfo.PARAMS_KEY_CATALOG_ID, catalogId);
        syncInfo.addParam(CloudAlbumSyncInfo.PARAMS_KEY_UID, uid);
        syncInfo.addParam(CloudAlbumSyncInfo.PARAMS_KEY_ENV, env);
        return syncInfo;
    }
}
