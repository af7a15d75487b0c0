/*
 * Starts album sync off the calling thread. It first writes the NORMAL state with no flag for the
 * album under its catalog. It then builds the matching sync info from the same keys and hands it
 * to SyncTaskManager to run.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;

final class SyncStartTask implements Runnable {
    final Context context;
    final String syncId;
    final String catalogId;
    final AlbumOwner owner;
    final String uid;
    final String env;
    SyncStartTask(Context context,String syncId,String catalogId , AlbumOwner owner,String uid,String env){
        this.context = context;
        this.syncId = syncId;
        this.catalogId = catalogId;
        this.owner = owner;
        this.uid = uid;
        this.env = env;
    }
    @Override
    public void run() {
        // Overwrites any earlier state, such as REMOVED, before the task is added.
        AlbumSyncManager.setAlbumSyncStateWithId(context,syncId,catalogId,SyncState.NORMAL,null,owner,uid,env);
        CloudAlbumSyncInfo syncInfo = SyncInfoFactory.createSyncInfo(syncId,catalogId,owner,uid,env);
        //开始修数
        SyncTaskManager.getInstance().addSyncTask(syncInfo);
    }

}
