/*
 * Describes one sync job: its id, type, owner, parameters and current state. It also owns the
 * SyncTask that does the work. start replaces any running task with a new one built from the
 * parameters and host, and stop cancels it and resets the state. getId gives the key, which for
 * albums combines the catalog id and the sync id.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.task.AlbumSyncTask;
import com.nd.module_cloudalbum.sdk.sync.task.SyncTask;
import com.nd.module_cloudalbum.sdk.sync.util.AlbumIdUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CloudAlbumSyncInfo implements Serializable {
    /**
     * Task states run from STATE_STOP to STATE_COMPLETED. STATE_NONE lies outside this range, and
     * AlbumSyncManager returns it when no task is registered.
     */
    public static final int STATE_STOP = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_SYNCING = 2;
    public static final int STATE_PRE_COMPLETE = 3;
    public static final int STATE_COMPLETED = 4;

    public static final int STATE_NONE = -100;

    /**
     * Keys for mParams. createAlbumSyncTask needs the catalog, uid and env entries; this class
     * never reads the album or photo-list entries.
     */
    public static final String PARAMS_KEY_CATALOG_ID = "params_key_catalog_id";
    public static final String PARAMS_KEY_UID = "params_key_uid";
    public static final String PARAMS_KEY_ALBUM = "params_key_album";
    public static final String PARAMS_KEY_PHOTO_LIST = "params_key_photo_list";
    public static final String PARAMS_KEY_ENV = "params_key_env";

    boolean stopped = false;
    String syncId;
    SyncType syncType;
    AlbumOwner owner;
    long lastUpdateTime;
    SyncTask syncTask;

    /**
     * host must be set before start, otherwise start returns at once and createAlbumSyncTask
     * yields null.
     */
    SyncHost host;

    int state = STATE_STOP;
    private Map<String,Object> mParams = new HashMap<>();

    public CloudAlbumSyncInfo(String syncId,AlbumOwner owner,SyncType syncType) {
        this.syncId = syncId;
        this.owner = owner;
        this.syncType = syncType;
    }

    public void addParam(String key, Object value){
        mParams.put(key, value);
    }

    public void start(){
        // An empty syncId also makes start do nothing.
        if(host == null || isInvalid()) return;
        if(syncTask != null){
            if(!syncTask.isCancelled()){
                // The old task is cancelled without interruption (false), unlike in stop, which
                // passes true.
                syncTask.cancel(false);
            }
            syncTask = null;
        }
        syncTask = createSyncTask();
        // If the new task cannot be built, the old one is still gone, syncTask stays null and
        // stopped keeps its earlier value.
        if(syncTask != null){
            syncTask.start();
            stopped = false;
        }
    }

    public void stop(){
        stopped = true;
        if(syncTask != null){
            if(!syncTask.isCancelled()){
                syncTask.cancel(true);
            }
        }
        // state drops to STATE_STOP even when no task exists.
        state = STATE_STOP;
    }

    protected SyncTask createSyncTask(){
        SyncTask syncTask = null;
        // Only ALBUM builds a task; any other type yields null, so start launches nothing.
        switch (syncType){
            case ALBUM:
                syncTask = createAlbumSyncTask();
                break;
        }
        return syncTask;
    }

    protected AlbumSyncTask createAlbumSyncTask(){
        if(host == null || mParams == null || !mParams.containsKey(PARAMS_KEY_CATALOG_ID) || !mParams.containsKey(PARAMS_KEY_UID) || !mParams.containsKey(PARAMS_KEY_ENV)){
            return null;
        }

        String catalogId = String.valueOf(mParams.get(PARAMS_KEY_CATALOG_ID));
        String uid = String.valueOf(mParams.get(PARAMS_KEY_UID));
        String envKey = String.valueOf(mParams.get(PARAMS_KEY_ENV));

        // A missing key or an empty value returns null, and start then launches nothing.
        if(TextUtils.isEmpty(catalogId) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(envKey)){
            return null;
        }

        AlbumSyncTask albumSyncTask = new AlbumSyncTask(
                host,
                syncId,
                catalogId,
                owner,
                uid,
                envKey
        );
        return albumSyncTask;
    }

    public boolean isInvalid(){
        return TextUtils.isEmpty(syncId);
    }

    public String getId(){
        String id = syncId;
        switch (syncType){
            case ALBUM:
                String catalogId = String.valueOf(mParams.get(PARAMS_KEY_CATALOG_ID));
                if(!TextUtils.isEmpty(catalogId)){
                    // For albums, the id combines catalogId and syncId through AlbumIdUtil.
                    id = AlbumIdUtil.getAlbumId(catalogId, syncId);
                }
                break;
        }
        // Falls back to the bare syncId when the combined id is empty.
        return TextUtils.isEmpty(id) ? syncId : id;
    }

    public void setId(String syncId){
        this.syncId = syncId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the map field itself, so a caller's changes affect later task creation and getId.
     */
    public Map<String, Object> getParams() {
        return mParams;
    }
}
