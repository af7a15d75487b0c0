/*
 * Runs one album's scan when subscribed. It fetches the album from the server, saves it locally
 * with its cache folder as local path, then compares the local sync version with the server
 * version to get the sub-task list from the owning AlbumSyncTask. The subscriber gets either one
 * list followed by completion, or one error. Any exception from these calls goes to onError
 * instead of being thrown.
 */
package com.nd.module_cloudalbum.sdk.sync.task;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.sdk.sync.AlbumSyncManager;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumLocalRepository;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumSyncHelper;
import com.nd.module_cloudalbum.sdk.sync.exception.AlbumSyncRemovedException;
import com.nd.module_cloudalbum.ui.util.AccountManager;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 扫描一个相册要做的同步子任务: 读服务端的相册与版本, 存到本地; 本地还没有版本时全量同步, 否则自本地版本起增量同步.
 * 相册已不在服务端时, 同步标记记为删除, 以 AlbumSyncRemovedException 结束.
 */
final class ScanTasksOnSubscribe implements Observable.OnSubscribe<List<AlbumSyncTask.SyncSubTask>> {

    private static final int MODE_FULL = 0;
    private static final int MODE_INCREMENT = 1;

    private final AlbumSyncTask task;
    private final String albumId;
    private final AlbumOwner owner;

    ScanTasksOnSubscribe(AlbumSyncTask task, String albumId, AlbumOwner owner) {
        this.task = task;
        this.albumId = albumId;
        this.owner = owner;
    }

    @Override
    public void call(Subscriber<? super List<AlbumSyncTask.SyncSubTask>> subscriber) {
        try {
            // The task's principalId is used as the catalog id.
            String catalogId = task.principalId;
            // a company album (category 5) in its catalog; a personal or group album (catalog "0") by its id
            Album album = "0".equals(catalogId) ? AlbumRepository.getFirstAlbum(albumId, owner)
                    : AlbumRepository.getFirstAlbumFiltered(albumId, String.valueOf(5), catalogId, owner);
            // With no album found, markAlbumRemoved runs before the error is emitted, and nothing
            // is saved.
            if (album == null) {
                AlbumSyncManager.markAlbumRemoved(task.context, albumId, catalogId, owner, task.getUid(), task.getEnv());
                subscriber.onError(new AlbumSyncRemovedException());
                return;
            }
            task.album = album;
            File dir = new File(AccountManager.getInstance().getCatalogCacheDir(catalogId, owner), albumId);
            // The result of mkdirs is not checked; the path is recorded either way.
            dir.mkdirs();
            task.cacheDir = dir.getAbsolutePath();
            // The cache folder becomes the album's local_path in the save below.
            album.setSyncLocalPath(task.cacheDir);
            AlbumLocalRepository.saveAlbum(task.context, album, catalogId, owner, task.getUid(), task.getEnv());

            // Null or empty means no version has been recorded yet, as for a new mark or a mark
            // revived by setSyncFlag, and selects full mode.
            String localVersion = AlbumSyncHelper.getAlbumVersion(task.context, albumId, catalogId, owner, task.getUid(), task.getEnv());
            AlbumVersions versions = CloudalbumApi.getAlbumVersions(catalogId, albumId, owner);
            AlbumSyncTask.SyncParams params = task.new SyncParams(TextUtils.isEmpty(localVersion) ? MODE_FULL : MODE_INCREMENT);
            params.album = album;
            // A null versions response counts as version 0.
            params.newVersion = versions == null ? 0 : versions.getVer();
            List<AlbumSyncTask.SyncSubTask> tasks;
            if (params.mode == MODE_FULL) {
                // Full mode starts from the server version, so the current and new versions are
                // equal.
                params.currentVersion = params.newVersion;
                tasks = task.syncFull(params);
            } else {
                // Incremental mode starts from the stored version; a non-numeric value throws
                // NumberFormatException, which goes to onError.
                params.currentVersion = Long.parseLong(localVersion);
                tasks = task.syncIncrement(params);
            }
            // Exactly one list is emitted before completion.
            subscriber.onNext(tasks);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
