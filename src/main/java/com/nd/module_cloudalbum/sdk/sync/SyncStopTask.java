/*
 * Stops album sync off the calling thread. It cancels the SyncTaskManager task matching the same
 * keys SyncStartTask uses. When removeAlbum is true, it then resets the album's local sync data.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

final class SyncStopTask implements Runnable {
    final String syncId;
    final String catalogId;
    final AlbumOwner owner;
    final String uid;
    final String env;
    final boolean removeAlbum;
    final Context context ;
    SyncStopTask(String syncId,String catalogId , AlbumOwner owner, String uid, String env, boolean removeAlbum, Context context){
        this.syncId = syncId;
        this.catalogId = catalogId;
        this.owner = owner;
        this.uid = uid;
        this.env = env;
        this.removeAlbum = removeAlbum;
        this.context = context;
    }
    @Override
    public void run() {
        CloudAlbumSyncInfo syncInfo = SyncInfoFactory.createSyncInfo(syncId,catalogId,owner,uid,env);
        SyncTaskManager.getInstance().cancelSyncTask(syncInfo);
        if(removeAlbum){//对本地数据进行清理
           // false here means resetAlbumSync marks the album REMOVED and deletes its local files
           // but does not set the sync flag.
           AlbumSyncManager.resetAlbumSync(false,context,syncId,catalogId,owner,uid,env);
        }
    }
}
