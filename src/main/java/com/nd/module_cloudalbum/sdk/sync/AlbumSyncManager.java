/*
 * Keeps the local cache of albums and catalog cover images in step with the server, and starts or
 * stops album repair sync. Start and stop requests are checked for empty keys and then handed to
 * TaskRunner as a SyncStartTask or SyncStopTask. Those tasks register with, or cancel in,
 * SyncTaskManager, and a stop may call back into resetAlbumSync. syncCatalogImages compares stored
 * sync marks and images with a fresh catalog list, stops albums whose catalog is gone and
 * refreshes changed cover images. Sync records are scoped by owner, uid and env.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumLocalRepository;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumSyncHelper;
import com.nd.module_cloudalbum.sdk.sync.data.local.CatalogLocalRepository;
import com.nd.module_cloudalbum.sdk.sync.data.local.ImageSyncRepository;
import com.nd.module_cloudalbum.sdk.sync.model.SyncMark;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.ImageFileUtil;
import com.nd.module_cloudalbum.ui.util.AccountManager;
import com.nd.module_cloudalbum.ui.util.AlbumFileUtil;
import com.nd.module_cloudalbum.ui.util.TaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云相册同步管理类。该类维护相册部分数据的本地缓存，并提供同步修数服务。
 *
 */
public final class AlbumSyncManager {

    /**
     * 启动相册同步修数
     */
    public static void startAlbumSync(Context context, String syncId,String catalogId, AlbumOwner owner ,String uid,String env) {
        // An empty key or a null owner makes the call a silent no-op. The state change and
        // registration happen later on the TaskRunner thread, not before this method returns.
        if(TextUtils.isEmpty(syncId) || TextUtils.isEmpty(catalogId) || owner == null || TextUtils.isEmpty(uid)  || TextUtils.isEmpty(env)) return;
        SyncStartTask syncStartTask = new SyncStartTask(context, syncId,catalogId, owner,uid,env);
        TaskRunner.execute(syncStartTask);
    }

    /**
     * 停止相册同步修数，不清理本地数据
     *
     */
    public static void startAlbumSyncNoForce(Context context, String syncId,String catalogId, AlbumOwner owner , String uid,String env) {
        // Passing false means the stop task only cancels the running sync and leaves marks and
        // local files untouched.
        startAlbumSyncTask(context, syncId, catalogId, owner, false, uid, env);
    }

    /**
     * 停止相册同步修数，需要时重置相册同步数据
     */
    public static void startAlbumSyncTask(Context context, String syncId,String catalogId, AlbumOwner owner, boolean isNetChange ,String uid,String env) {
        if(TextUtils.isEmpty(syncId) || TextUtils.isEmpty(catalogId) || owner == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env)) return;
        // isNetChange becomes SyncStopTask's removeAlbum, so true also runs resetAlbumSync after
        // the cancel.
        SyncStopTask stopTask= new SyncStopTask(syncId, catalogId, owner, uid, env, isNetChange, context);
        TaskRunner.execute(stopTask);
    }

    /**
     * 重置相册同步状态
     * @param isNetChange 是否设置同步标记
     */
    public static void resetAlbumSync(boolean isNetChange, Context context, String syncId, String catalogId, AlbumOwner owner ,String uid,String env){
        // The REMOVED mark is written in every case. The sync flag is added only when isNetChange
        // is true, and SyncStopTask always passes false.
        markAlbumRemoved(context,syncId,catalogId,owner,uid,env);//标记同步数据为删除状态
        if(isNetChange){
            setAlbumSyncFlag(context,syncId,catalogId,owner,uid,env); //设置同步标记
        }
        //清空本地图片
        final Album local = AlbumLocalRepository.getAlbum(context,syncId,catalogId,false,owner,uid,env);
        // Deletes only the files under the album's syncLocalPath; a missing album or an empty path
        // leaves the disk untouched.
        if(local != null && !TextUtils.isEmpty(local.getSyncLocalPath())){
            AlbumFileUtil.deleteLocalFiles(local.getSyncLocalPath());
        }
    }

    /**
     * 设置相册的预处理标记
     * @param catalogId 目录id
     */
    public static boolean setAlbumSyncFlag(Context context, String syncId, String catalogId, AlbumOwner owner,String uid,String env){
        // Records the album as a child of the catalog, with ALBUM as the type of syncId and
        // CATALOG as the type of catalogId. The boolean comes straight from AlbumSyncHelper.
        return AlbumSyncHelper.setSyncFlag(context, syncId, SyncType.ALBUM, catalogId, SyncType.CATALOG,owner,uid,env);
    }

    /**
     * 同步目录缩略图
     */
    public static void syncCatalogImages(Context context, List<Catalog> catalogList, AlbumOwner owner,String uid,String env) {
        // An empty catalog list returns before any work, so stored marks are not compared and no
        // album is stopped.
        if(context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null || catalogList == null || catalogList.isEmpty()){
            return;
        }
        //获取旧有数据
        Map<String,List<SyncMark>> syncList = AlbumSyncHelper.getSyncMarks(context,owner,uid,env);

        // markList regroups the stored marks as catalogId to a list of syncIds, skipping null
        // marks and empty ids. For example, marks {c1:[a,b], c2:[x]} give {c1:["a","b"],
        // c2:["x"]}.
        Map<String,List<String>> markList = new HashMap<>();//将原有的同步记录，做分类处理，保存到markList里面

        if(syncList != null && !syncList.keySet().isEmpty()){ //获取HashMap里面所有的key值，这里key值为catalogId
            for(String catalogId : syncList.keySet()){
                List<SyncMark> list = syncList.get(catalogId); // 获得该目录下所有的同步标志
                if(list != null && !list.isEmpty()){
                    for(SyncMark syncMark : list){
                        if(syncMark == null || TextUtils.isEmpty(syncMark.getId())){
                            continue;
                        }
                        List<String> array = null ;
                        if(markList.containsKey(catalogId) && markList.get(catalogId)!=null){
                            array = markList.get(catalogId);
                        }else{
                            array = new ArrayList<String>();
                        }
                        array.add(syncMark.getId());
                        markList.put(catalogId, array);
                    }
                }
            }
        }

        //将目录数据保存到本地
        CatalogLocalRepository.saveCatalogs(context, catalogList,owner,uid,env);

        //仍然存在的目录，从markList中移除
        for(Catalog catalog : catalogList){
            // Only catalogs with a cover image count as still present. A catalog whose image is
            // null keeps its entry in markList, so its albums are stopped below as well.
            if(catalog == null || catalog.getImage() == null) continue;
            String catalogId = String.valueOf(catalog.getCatalog_id());
            if(TextUtils.isEmpty(catalogId)) continue;
            if(markList != null && markList.containsKey(catalogId)){
                markList.remove(catalogId);
            }
        }

        // Continuing the example, a server list holding only c1 leaves {c2:["x"]}. Album x in c2
        // then gets a stop task with isNetChange true, which cancels its sync, marks it REMOVED
        // and deletes its local files.
        if(markList != null && !markList.keySet().isEmpty()){// 剩下的是可删除的数据，停止同步并修改状态为删除状态
            for(String catalogId : markList.keySet()){
                List<String> idList = markList.get(catalogId);
                if(idList != null && !idList.isEmpty()){
                    for(String syncId : idList){
                        if(TextUtils.isEmpty(syncId)) continue;
                        startAlbumSyncTask(context,syncId,catalogId,owner,true,uid,env);
                    }
                }
            }
        }

        // 对比本地与网络数据，数据是否有修改
        // 图片对比，看是否修改过
        for(Catalog catalog : catalogList){
            if(catalog == null || catalog.getImage() == null) continue;
            String catalogId = String.valueOf(catalog.getCatalog_id());
            if(TextUtils.isEmpty(catalogId)) continue;
            Image image = catalog.getImage();
            if(image == null ||  TextUtils.isEmpty(image.getSrc())) continue;
            String imageId = ImageFileUtil.getImageId(image);
            if(TextUtils.isEmpty(imageId)) continue;
            Image local = ImageSyncRepository.getImage(context, imageId,catalogId,SyncType.CATALOG,uid,env);
            // The cover is cached again in three cases: no local record exists, compare finds it
            // differs from the server image, or its stored file fails isLocalFileValid.
            if(local == null || !local.compare(image) || !ImageFileUtil.isLocalFileValid(local.getSyncLocalPath())){
                //直接存入缓存
                ImageSyncRepository.saveImage(context,image, catalogId,SyncType.CATALOG,uid,env);
                //从缓存文件夹中查找缓存目录
                String dirPath = AccountManager.getInstance().getCatalogCacheDir(String.valueOf(catalogId),owner);
                try{
                    // A cached original file is reused; the network download runs only when none
                    // is found.
                    File file = ImageFileUtil.getCachedOriginFile(dirPath, image);
                    if(file == null){
                        file = ImageFileUtil.downloadOriginFile(dirPath, image);
                    }
                    if(file != null){
                        image.setSyncLocalPath(file.getAbsolutePath());
                        ImageSyncRepository.updateImage(context, image, catalogId, SyncType.CATALOG,uid,env);
                    }
                }catch(Exception e){}
            }
        }
    }

    /**
     * 设置相册同步状态
     */
    public static boolean setAlbumSyncStateWithId(Context context, String syncId, String parentId, SyncState state,String flag, AlbumOwner owner,String uid,String env) {
        // Writes the state and flag under the ALBUM and CATALOG types; SyncStartTask calls this
        // with NORMAL and a null flag.
        return AlbumSyncHelper.setSyncStateWithId(context,syncId,SyncType.ALBUM,parentId,SyncType.CATALOG,state,flag,owner,uid,env);
    }

    /**
     * 设置相册同步状态
     */
    public static boolean setAlbumSyncStateForOwner(Context context, String syncId, String parentId, SyncState syncState, AlbumOwner owner,String uid,String env) {
        return AlbumSyncHelper.setSyncStateForOwner(context, syncId, SyncType.ALBUM, parentId, SyncType.CATALOG,syncState,owner,uid,env);
    }

    /**
     * 标记相册删除状态
     */
    public static boolean markAlbumRemoved(Context context, String syncId, String parentId, AlbumOwner owner,String uid,String env) {
        // REMOVED goes through the owner-scoped setter, which takes no flag.
        return setAlbumSyncStateForOwner(context, syncId, parentId, SyncState.REMOVED, owner,uid,env);
    }

    /**
     * 获取已同步的相册Id
     */
    public static String getAlbumSyncId(Context context, String syncId, String parentId, AlbumOwner owner,String uid,String env){
        return AlbumSyncHelper.getSyncId(context, syncId, SyncType.ALBUM, parentId, SyncType.CATALOG,owner,uid,env);
    }

    /**
     * 获取云相册同步状态
     */
    public static int getAlbumSyncState(String syncId, String parentId, AlbumOwner objUser,String uid,String env) {
        // STATE_NONE (-100) is returned when uid or env is empty, or when SyncTaskManager holds no
        // task for the key built from syncId, parentId, owner, uid and env. Otherwise the method
        // returns the registered task's state.
        int state = CloudAlbumSyncInfo.STATE_NONE;
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(env)) return state;
        CloudAlbumSyncInfo syncInfo = SyncInfoFactory.createSyncInfo(syncId,parentId,objUser,uid,env);
        CloudAlbumSyncInfo info = SyncTaskManager.getInstance().getTask(syncInfo);
        if(info != null){
            state = info.state;
        }
        return  state;
    }
}
