/*
 * Runs one sync pass for a single album. It builds sub-tasks that fetch cover and photo images
 * into cacheDir, records local paths and sync states through ImageSyncRepository, and reports
 * start, ready, progress, completion or cancellation to a SyncHost, with counts in a Bundle. start
 * drops any earlier subscriptions, resets the counters and calls executeSync, which subscribes a
 * scan subscriber. syncIncrement and syncFull build the task lists, and createObservables wraps
 * each task in its own Observable on a new thread. Each sub-task reported through onSubTaskDone
 * advances the progress, and the finish events fire once.
 */
package com.nd.module_cloudalbum.sdk.sync.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.AlbumSyncManager;
import com.nd.module_cloudalbum.sdk.sync.SyncHost;
import com.nd.module_cloudalbum.sdk.sync.data.local.ImageSyncRepository;
import com.nd.module_cloudalbum.sdk.sync.util.AlbumIdUtil;
import com.nd.module_cloudalbum.sdk.sync.util.ImageFileUtil;
import com.nd.module_cloudalbum.sdk.sync.exception.AbstractSyncException;
import com.nd.module_cloudalbum.sdk.sync.exception.AlbumSyncFailureException;
import com.nd.module_cloudalbum.sdk.sync.exception.UserCancelSyncException;
import com.nd.module_cloudalbum.sdk.sync.model.PhotoBulk;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.ui.util.RxUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 相册 同步任务
 * 上层调用都是对 单个相册 的
 */
public class AlbumSyncTask implements SyncTask {

    protected SyncHost host;
    protected Context context;
    /**
     * Set by createObservables to the number of wrapped sub-tasks; it is the denominator of
     * calcProgress, so it stays 0 until a task list has been built.
     */
    protected int totalCount = 0;
    /**
     * Atomic because sub-tasks run on separate threads and each call to onSubTaskDone increments
     * it.
     */
    protected AtomicInteger successCount = new AtomicInteger(0);
    /**
     * Lets notifyFinished fire its two events at most once per run; notifyError also sets it,
     * which stops later progress events.
     */
    protected AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Last ratio from calcProgress; it equals 1 when successCount reaches totalCount.
     */
    protected float progress = 0;
    protected long startTime;
    /**
     * Time of the last progress event, used to send progress events at most every 800 ms.
     */
    protected long lastNotifyTime;
    /**
     * Directory handed to every ImageFileUtil cache lookup and download made by this task.
     */
    protected String cacheDir;
    /**
     * Serializes event emission from the sub-task threads in onSubTaskDone.
     */
    protected Object progressLock = new Object();
    /**
     * Keyed by the sub-task's imageId, so two reported tasks with the same image id keep only the
     * later one.
     */
    protected Map<String, SyncSubTask> pendingTasks = new ConcurrentHashMap<>();  // 已完成的子任务
    protected AtomicBoolean cancelled = new AtomicBoolean(false);

    private String albumId;
    String principalId;
    Album album; // album
    private AlbumOwner owner;

    private String uid;
    private String env;

    /**
     * Replaced by a fresh instance on every cancel, because an unsubscribed CompositeSubscription
     * in RxJava 1 immediately unsubscribes anything added to it later.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    public AlbumSyncTask(SyncHost host, String albumId, String principalId, AlbumOwner owner, String uid, String env) {
        this.host = host;
        this.context = host.getContext();
        this.albumId = albumId;
        this.principalId = principalId;
        this.owner = owner;
        this.uid = uid;
        this.env = env;
    }

    public String getUid() {
        return uid;
    }

    public String getEnv() {
        return env;
    }

    @Override
    public void start() {

        // Drops the subscriptions of any earlier run without telling the host, then clears the
        // cancelled flag that cancel has just set.
        cancel(false);
        cancelled.set(false);
        finished.set(false);

        // The start event goes out before reset, so its Bundle still holds the counts of any
        // earlier run; the ready event after reset carries zeros.
        startTime = System.currentTimeMillis();
        notifyStart();

        reset();
        notifyPrepared();

        // 执行子任务
        executeSync();
    }

    @Override
    public boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public void cancel(boolean isNotify) {
        // Unsubscribing stops the scan and all sub-task subscriptions that were added to the
        // composite.
        if(subscriptions != null && !subscriptions.isUnsubscribed()){
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
        subscriptions = new CompositeSubscription();

        // Set even when isNotify is false; start clears it again right after its own cancel call.
        cancelled.set(true);
        if (isNotify) {
            AbstractSyncException e = new UserCancelSyncException();
            e.successCount = successCount.get();
            e.totalCount = totalCount;
            Bundle progress = new Bundle();
            putProgress(progress);
            host.onSyncCancel(this, e, progress);
        }

    }

    @Override
    public String getAlbumId() {
        return albumId;
    }

    @Override
    public String getPrincipalId() {
        return principalId;
    }

    @Override
    public String getKey() {
        // The key combines the principal and album ids through AlbumIdUtil; getSyncInfoId returns
        // the same value.
        return AlbumIdUtil.getAlbumId(this.principalId, this.albumId);
    }

    @Override
    public float getProgress() {
        return progress;
    }

    @Override
    public String getSyncInfoId() {
        return getKey();
    }

    @Override
    public String getId() {
        return albumId;
    }

    @Override
    public String getParentId() {
        return principalId;
    }

    /**
     * progress and finished are not reset here; start clears finished itself, and progress is
     * overwritten by the next onSubTaskDone.
     */
    public void reset() {
        totalCount = 0;
        successCount.set(0);
        pendingTasks.clear();
    }

    /**
     * The subscriber is added to subscriptions before subscribing, so cancel can stop the scan
     * while it is still running.
     */
    public void executeSync() {
        String albumId = this.albumId;
        AlbumOwner owner = this.owner;
        ScanTasksSubscriber subscriber = new ScanTasksSubscriber(this);
        subscriptions.add(subscriber);
        Observable.create(new ScanTasksOnSubscribe(this, albumId, owner)).compose(RxUtils.applySchedulers()).subscribe(subscriber);
    }

    /**
     * 获取 增量 同步的 子任务，增量版本落后时改走全量同步
     */
    List<SyncSubTask> syncIncrement(SyncParams syncParams) throws ResourceException {

        Album album = syncParams.album;
        String albumId = syncParams.album.getAlbumId();
        String uid = getUid();
        String env = getEnv();

        // 获取bulk 获取封面 | 照片

        List<SyncSubTask> tasks = null;

        long start = System.currentTimeMillis();
        List<PhotoBulk> bulks = null;
        boolean fullSync = false;
        try {
            // Asks the server for the photo change bulks of this album relative to currentVersion.
            bulks = CloudalbumApi.listPhotoBulks(albumId, syncParams.currentVersion, owner);
        } catch (ResourceException e) {
            // A ResourceException with no extra error info, or with any code other than the three
            // listed, is rethrown to the caller; only those three codes switch to a full sync.
            if (null == e || null == e.getExtraErrorInfo()) {
                //ignore
            } else {
                String code = e.getExtraErrorInfo().getCode();
                if (!TextUtils.isEmpty(code)
                        &&(
                                "IMALBUM/PHOTO_BULK_REDUNDANT".equals(code)
                                ||
                                "IMALBUM/ALBUM_NOT_FOUND".equals(code)
                                ||
                                "IMALBUM/VER_NOT_FOUND".equals(code)
                          )) {
                    fullSync = true;
                }
            }
            if (!fullSync) {
                throw e;
            }
        }
        List<SyncSubTask> list = null;
        Log.i("AlbumSyncTask", "Increment bulks [" + (bulks!=null?bulks.size():0) + "] time-->" + (System.currentTimeMillis()-start));
        if (fullSync) {
            // 增量版本落后，全量同步
            syncParams.currentVersion = syncParams.newVersion;
            list = syncFull (syncParams);
        } else {// 增量同步

            Image image = album.getImage();
            // The dirty flag is read before saveImage stores the cover, and a cover task is added
            // only when the cover was dirty.
            boolean isDirty = ImageSyncRepository.isImageDirty(context, image, albumId, SyncType.ALBUM, uid, env);

            if (image != null) {
                ImageSyncRepository.saveImage(context, image, albumId, SyncType.ALBUM, uid, env);
            }

            list = new ArrayList<>();

            // 封面 任务列表
            if (image != null && isDirty) {
                SyncSubTask task = new SyncSubTask(image);
                task.kind = SyncSubTask.KIND_IMAGE_COVER;
                task.action = SyncSubTask.ACTION_UPDATE;
                task.putParam("param_key_album", album);
                task.label = "修复";
                list.add(task);
            }

            // 照片 任务列表
            List<SyncSubTask> photolist = collectPhotoTasks(album, bulks);
            // collectPhotoTasks returns null when the album or its id is empty, so this null check
            // keeps the cover-only list.
            if (photolist != null) {
                list.addAll(photolist);
            }

        }

        tasks = list;

        return tasks;
    }

    /**
     * 根据增量 bulk 生成 照片 子任务，并更新本地同步记录
     */
    private List<SyncSubTask> collectPhotoTasks(Album album, List<PhotoBulk> bulks) {
        if (null == album || TextUtils.isEmpty(album.getAlbumId())) {
            return null;
        }

        String albumId = album.getAlbumId();
        String uid = getUid();
        String env = getEnv();

        List<SyncSubTask> tasks = new ArrayList<>();

        // Holds the highest ver among the bulks that pass the id checks; it stays -1 when none
        // pass.
        long maxVer = -1;
        Set<String> syncPhotoIds = new HashSet<>();

        for (PhotoBulk bulk : bulks) {

            if (null == bulk
                    || TextUtils.isEmpty(bulk.getAlbum_id())
                    || TextUtils.isEmpty(bulk.getPhoto_id())
                )
            {
                // skip PhotoBulk with empty album_id
                // skip PhotoBulk with empty photo_id
                continue;
            }

            String bAlbumId = bulk.getAlbum_id();
            String photoId = bulk.getPhoto_id();
            long ver = bulk.getVer();
            // The version is taken before the crud switch, so bulks that are skipped later for a
            // missing photo or image still raise maxVer.
            maxVer = ver>maxVer?ver:maxVer;


            switch (bulk.getCrud()) {
                case CREATE:
                case UPDATE: {
                    Photo photo = bulk.getPhoto();
                    if (photo == null){
                        continue;
                    }
                    // 保存照片
                    ImageSyncRepository.savePhoto(context, photo, String.valueOf(ver), owner, uid, env);

                    Image photoImage = photo.getImage();
                    if (null == photoImage) {
                        continue;
                    }

                    // 照片 更新任务
                    SyncSubTask task = new SyncSubTask(photoImage);
                    task.kind = SyncSubTask.KIND_ALBUM_PIC;
                    task.action = SyncSubTask.ACTION_UPDATE;
                    task.putParam("param_key_photo", photo);
                    task.label = "更新";
                    // Handled ids are collected so that queryRemainingPhotos does not add a repair
                    // task for them as well.
                    syncPhotoIds.add(photoId);
                    tasks.add(task);
                    break;
                }
                case DELETE: {
                    // 移除照片
                    Photo photo = ImageSyncRepository.queryPhoto(context, bAlbumId, photoId, owner, uid, env);
                    if(photo == null){
                        continue;
                    }
                    ImageSyncRepository.deletePhoto(context, bAlbumId, photoId, owner, uid, env);

                    SyncSubTask task = new SyncSubTask(photo.getImage());
                    task.kind = SyncSubTask.KIND_ALBUM_PIC;
                    task.action = SyncSubTask.ACTION_DELETE;
                    task.putParam("param_key_photo", photo);
                    task.label = "移除";
                    syncPhotoIds.add(photoId);
                    tasks.add(task);
                    break;
                }
                default:break;
            }
        }

        // 整理 云端有 本地没有的 异常图片
        List<Photo> photos = queryRemainingPhotos(albumId, syncPhotoIds, uid, env);
        if (null != photos && !photos.isEmpty()) {
            for (Photo photo: photos) {
                if (photo == null || photo.getImage() == null) {
                    continue;
                }
                Image photoImage = photo.getImage();
                if (null == photoImage) {
                    continue;
                }

                // 照片 首次下载任务
                SyncSubTask task = new SyncSubTask(photoImage);
                task.kind = SyncSubTask.KIND_ALBUM_PIC;
                task.action = SyncSubTask.ACTION_UPDATE;
                task.putParam("param_key_photo", photo);
                task.label = "修复";

                tasks.add(task);
            }
        }


        // Marks the album NORMAL at the highest bulk version; for example, bulks at ver 12 and 15
        // store "15". When no bulk passed, the album state is left as it was.
        if (maxVer > 0) {
            AlbumSyncManager.setAlbumSyncStateWithId(context, albumId, principalId, SyncState.NORMAL, String.valueOf(maxVer), owner, uid, env);
        }
        return tasks;
    }

    /**
     * Returns the stored photos of the album that have an id, an image with a non-empty src and no
     * existing file at syncLocalPath, leaving out ids in syncPhotoIds. It returns an empty list,
     * never null.
     */
    private List<Photo> queryRemainingPhotos(String albumId, Set<String> syncPhotoIds, String uid, String env) {
        List<Photo> photos = new ArrayList<>();
        List<PhotoExt> photoExts = ImageSyncRepository.queryPhotoExts(context, albumId, owner, uid, env);
        if (null == photoExts || photoExts.isEmpty()) {
            return photos;
        }

        for (PhotoExt photoExt: photoExts) {

            if (null == photoExt || photoExt.getPhoto() == null || TextUtils.isEmpty(photoExt.getPhoto().getPhotoId()) || photoExt.getPhoto().getImage() == null) {
                continue;
            }
            Photo photo = photoExt.getPhoto();
            String id = photo.getPhotoId();

            // An empty or null id set means no photo is excluded by id.
            if (null != syncPhotoIds && !syncPhotoIds.isEmpty()) {
                if (syncPhotoIds.contains(id)) {
                    continue;
                }
            }

            Image photoImage = photoExt.getPhoto().getImage();
            if (photoImage == null || TextUtils.isEmpty(photoImage.getSrc())) {
                continue;
            }

            // 跳过已下载 图片
            if (ImageFileUtil.isFileExists(photoImage.getSyncLocalPath())) {
                continue;
            }
            photos.add(photo);
        }
        return photos;
    }

    /**
     * 全量同步
     */
    List<SyncSubTask> syncFull(SyncParams syncParams) throws ResourceException {

        Album album = syncParams.album;
        String albumId = album.getAlbumId();
        String uid = getUid();
        String env = getEnv();
        // On the fallback from syncIncrement this already holds newVersion; on a direct call it is
        // the caller's currentVersion.
        String newVer = String.valueOf(syncParams.currentVersion);

        List<SyncSubTask> tasks = null;

        // 新版本全量列举所有照片
        List<Photo> photos = CloudalbumApi.listAllAlbumPhotos(albumId, owner);
        Image image = album.getImage();

        // 封面Image saved
        if (null != image) {
            ImageSyncRepository.saveImage(context, image, albumId, SyncType.ALBUM, uid, env);
        }
        // Order matters: the album is flagged, all of its stored photos are invalidated, the
        // fetched photos are saved at newVer, and only then is the album marked NORMAL at that
        // version.
        AlbumSyncManager.setAlbumSyncFlag(context, albumId, principalId, owner, uid, env);
        // SET ALBUM => ALL PHOTO SyncState Invilid
        ImageSyncRepository.invalidateAlbumPhotos(context, albumId, owner, uid, env);
        // save photo
        ImageSyncRepository.savePhotos(context, photos, newVer, owner, uid, env);
        AlbumSyncManager.setAlbumSyncStateWithId(context, albumId, principalId, SyncState.NORMAL, newVer, owner, uid, env);

        // Unlike the incremental path, a cover task is added whenever the album has an image, with
        // no dirty check.
        tasks = new ArrayList<>();
        // 封面 同步任务
        if (null != image) {
            SyncSubTask task = new SyncSubTask(image);
            task.kind = SyncSubTask.KIND_IMAGE_COVER;
            task.action = SyncSubTask.ACTION_UPDATE;
            task.putParam("param_key_album", album);
            task.label = "更新";
            tasks.add(task);

        }

        // 照片 同步任务
        for (Photo photo : photos) {
            if (null == photo || null == photo.getImage()) {
                continue;
            }
            Image photoImage = photo.getImage();
            SyncSubTask task = new SyncSubTask(photoImage);
            task.kind = SyncSubTask.KIND_ALBUM_PIC;
            task.action = SyncSubTask.ACTION_UPDATE;
            task.putParam("param_key_photo", photo);
            task.label = "更新";
            tasks.add(task);
        }

        return tasks;
    }

    /**
     * Wraps each non-null task in an Observable and sets totalCount to the number wrapped. The
     * sequence number is the list index, so [a, null, b] gives seqs 0 and 2 and a totalCount of 2.
     * A null or empty list leaves totalCount unchanged.
     */
    List<Observable<SyncSubTask>> createObservables(List<SyncSubTask> newTasks) {
        List<Observable<SyncSubTask>> observables = new ArrayList<>();
        if (null != newTasks && !newTasks.isEmpty()) {
            SyncSubTask task;
            Observable<SyncSubTask> observable;
            for (int i = 0; i < newTasks.size(); i++) {
                task = newTasks.get(i);
                if (null == task) {
                    continue;
                }
                observable = createTaskObservable(i, task);
                if (null != observable) {
                    observables.add(observable);
                }
            }
            totalCount = observables.size();
        }
        return observables;
    }

    private Observable<SyncSubTask> createTaskObservable(int taskSeq, final SyncSubTask task) {
        if (null == task) {
            return null;
        }

        Observable<SyncSubTask> observable;
        Log.i("AlbumSyncTask", "创建 单独同步任务 [" + taskSeq + "] " + describe(task));

        // Each sub-task subscribes on its own new thread, so executeTask and onSubTaskDone can run
        // concurrently for different tasks.
        observable = Observable.create(new SubTaskOnSubscribe(this, task, taskSeq))
                    .subscribeOn(Schedulers.newThread());

        return observable;
    }

    /**
     * Builds a log line from the task's album or photo param; the album is checked first, and a
     * task with neither gives an empty string.
     */
    private static String describe(SyncSubTask task) {
        if (null == task || null == task.params || task.params.isEmpty()
            || !(task.params.containsKey("param_key_album") || task.params.containsKey("param_key_photo"))) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        Map<String, Object> params = task.params;
        if (params.get("param_key_album") instanceof Album) {
            Album album = (Album) params.get("param_key_album");
            if (null != album) {
                sb.append("[相册封面]，" + task.label + "，id-->" + album.getAlbumId()
                        + " , imgID-->" + ImageFileUtil.getImageId(album.getImage()));
            }
        } else if (params.get("param_key_photo") instanceof Photo) {
            Photo photo = (Photo) params.get("param_key_photo");
            if (null != photo) {
                sb.append("[相册照片]，" + task.label + "，id-->" + photo.getPhotoId()
                        + " , imgID-->" + ImageFileUtil.getImageId(photo.getImage()));
            }
        }
        return sb.toString();
    }

    /**
     * 子同步任务
     */
    class SyncSubTask {
        public static final int ACTION_UPDATE = 0x0100;
        public static final int ACTION_DELETE = 0x0101;

        public static final int KIND_IMAGE_COVER = 0x1000;
        public static final int KIND_ALBUM_PIC = 0x1001;

        /**
         * 动作类型
         */
        int action;
        /**
         * 图片的种类
         */
        int kind;
        /**
         * 包含 额外参数
         */
        Map<String, Object> params = new HashMap<>();
        boolean completed = false;
        /**
         * 保存，更新 之中的什么动作
         */
        String label = "";
        String imageId;

        public SyncSubTask(Image image) {
            imageId = ImageFileUtil.getImageId(image);
        }

        public void putParam(String key, Object value) {
            params.put(key, value);
        }

        /**
         * Returns null for a missing key as well as for a key mapped to null.
         */
        public Object getParam(String key) {
            Object value = null;
            if (params.containsKey(key)) {
                value = params.get(key);
            }
            return value;
        }
    }

    /**
     * 同步参数
     */
    class SyncParams {

        int mode;
        /**
         * 相册
         */
        Album album;

        /**
         * 当前的相册版本
         */
        long currentVersion;
        long newVersion;

        public SyncParams(int mode) {
            this.mode = mode;
        }
    }

    /**
     * Ensures the thumbnail and the original of the task's image are in cacheDir, reusing cached
     * files before downloading, and writes the local paths into the Image and the repository. It
     * returns true only when an original file was obtained. Only kind is read to choose the
     * branch; action is not read here.
     */
    final boolean executeTask(SyncSubTask task, String uid, String env) {
        if (null == task) {
            return false;
        }

        boolean result = false;

        switch (task.kind) {
            case SyncSubTask.KIND_IMAGE_COVER:
                // 相册封面
                if (!(task.getParam("param_key_album") instanceof Album)) {
                    return false;
                }

                Album album = (Album) task.getParam("param_key_album");
                final String albumID = album.getAlbumId();
                Image image = album.getImage();
                if (image == null) {
                    return false;
                }

                // 执行动作
                File cacheSmallFile = null;
                // Thumbnail errors are printed and ignored so that the original is still fetched;
                // an exception from the original lookup or download is not caught here and reaches
                // the caller.
                try {
                    cacheSmallFile = ImageFileUtil.getCachedThumbFile(cacheDir, image);
                    if (cacheSmallFile == null) {
                        cacheSmallFile = ImageFileUtil.downloadThumbFile(cacheDir, image);
                    }
                    if (cacheSmallFile != null) {
                        image.setSyncThumbLocalPath(cacheSmallFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // get cache file or download file
                // 同步原图
                File cacheOriginFile = ImageFileUtil.getCachedOriginFile(cacheDir, image);
                if (cacheOriginFile == null) {
                    cacheOriginFile = ImageFileUtil.downloadOriginFile(cacheDir, image);
                }

                if (null != cacheOriginFile) {
                    // 下载缓存 并 更新 图片 数据槽 成功
                    task.putParam("param_key_saved_file", cacheOriginFile);
                    image.setSyncLocalPath(cacheOriginFile.getAbsolutePath());
                    // Cover paths are stored under the album id with SyncType.ALBUM.
                    ImageSyncRepository.updateImagePath(context, image, albumID, SyncType.ALBUM, uid, env);
                    result = true;
                }
                break;

            case SyncSubTask.KIND_ALBUM_PIC:
                // 相册照片
                if (!(task.getParam("param_key_photo") instanceof Photo)) {
                    return false;
                }

                Photo photo = (Photo) task.getParam("param_key_photo");
                String photoID = photo.getPhotoId();
                Image photoImage = photo.getImage();
                if (null == photoImage) {
                    return false;
                }

                cacheSmallFile = null;
                try {
                    cacheSmallFile = ImageFileUtil.getCachedThumbFile(cacheDir, photoImage);
                    if (cacheSmallFile == null) {
                        cacheSmallFile = ImageFileUtil.downloadThumbFile(cacheDir, photoImage);
                    }
                    if (cacheSmallFile != null) {
                        photoImage.setSyncThumbLocalPath(cacheSmallFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 同步原图
                cacheOriginFile = ImageFileUtil.getCachedOriginFile(cacheDir, photoImage);
                if (cacheOriginFile == null) {
                    cacheOriginFile = ImageFileUtil.downloadOriginFile(cacheDir, photoImage);
                }
                if (null != cacheOriginFile) {
                    // 下载缓存成功
                    task.putParam("param_key_saved_file", cacheOriginFile);
                    photoImage.setSyncLocalPath(cacheOriginFile.getAbsolutePath());
                    // Photo paths are stored under the photo id with SyncType.PHOTO, and the photo
                    // is then marked SUCCESS.
                    ImageSyncRepository.updateImagePath(context, photoImage, photoID, SyncType.PHOTO, uid, env);
                    ImageSyncRepository.updatePhotoSyncState(context, photo, SyncState.SUCCESS, owner, uid, env);
                    result = true;
                }
                break;
        }

        return result;
    }

    /**
     * True only when the task carries an Album or Photo with an image and ImageFileUtil finds that
     * image under cacheDir; an unknown kind gives false.
     */
    final boolean hasLocalImage(SyncSubTask task) {
        if (null == task) {
            return false;
        }
        Image image = null;
        switch (task.kind) {
            case SyncSubTask.KIND_IMAGE_COVER:
                // 相册封面
                if (!(task.getParam("param_key_album") instanceof Album)) {
                    return false;
                }

                Album album = (Album) task.getParam("param_key_album");
                image = album.getImage();
                break;
            case SyncSubTask.KIND_ALBUM_PIC:
                // 相册照片
                if (!(task.getParam("param_key_photo") instanceof Photo)) {
                    return false;
                }

                Photo photo = (Photo) task.getParam("param_key_photo");
                image = photo.getImage();
                break;
        }
        return null == image ? false : ImageFileUtil.hasLocalImage(cacheDir, image);
    }

    /**
     * Counts the task and recomputes progress. With totalCount 10, the fifth call gives 0.5. An
     * event is sent when 800 ms have passed since the last one, or at exactly 1, so the final call
     * always notifies.
     */
    final void onSubTaskDone(SyncSubTask task)
    {
        // 标记同步次数
        successCount.incrementAndGet();
        // 计算进度
        float current = calcProgress();
        progress = current;
        // After finished is set, for example by notifyError, calls are still counted but send no
        // events and add nothing to pendingTasks.
        if (!finished.get() && null != task) {
            pendingTasks.put(task.imageId, task);

            long now = System.currentTimeMillis();
            if (1 == current || (now - lastNotifyTime) >= 800) {
                synchronized (progressLock) {
                    // current is checked again inside the lock so that the finish path, not a
                    // progress event, handles the last task.
                    if (current >= 1) {
                        notifyFinished();
                    } else {
                        notifyProgress();
                    }
                    lastNotifyTime = now;
                    Log.i("AlbumSyncTask", "notifySubTaskProgress progress-->" + progress);
                }

            }
        }
    }

    /**
     * Integer counts are divided as floats; for example, 3 done of 4 gives 0.75, and n of n gives
     * exactly 1.0.
     */
    private float calcProgress() {
        return (successCount.get() * 1f / (float) totalCount);
    }

    //----------------------------------
    // Events
    //----------------------------------
    protected void notifyStart() {
        if (null != host) {
            Bundle progress = new Bundle();
            putProgress(progress);
            host.onSyncStart(this, progress);
        }
    }

    protected void notifyPrepared() {
        if (null != host) {
            Bundle progress = new Bundle();
            putProgress(progress);
            host.onSyncReady(this, progress);
        }
    }

    protected void notifyProgress() {
        if (null != host) {
            Bundle progress = new Bundle();
            putProgress(progress);
            host.onSyncProgress(this, progress);
        }
    }

    /**
     * Sends pre-complete and then complete, each with its own Bundle; setting finished first keeps
     * a second call from repeating them.
     */
    protected void notifyFinished() {
        if (!finished.get()) {
            finished.set(true);
            if (null != host) {
                Bundle progress = new Bundle();
                putProgress(progress);
                host.onSyncPreComplete(this, progress);
                notifyCompleted();
            }
        }
    }

    /**
     * 通知 同步完成
     */
    protected void notifyCompleted() {
        if (null != host) {
            Bundle progress = new Bundle();
            putProgress(progress);
            try {
                int totalCount = progress.getInt("sync.TOTAL_COUNT");
                int completedCount = progress.getInt("sync.COMPLETED_COUNT");
                Log.i("AlbumSyncTask","同步完成，总共：" + totalCount + "，完成：" + completedCount + "，剩余：" + (totalCount - completedCount));
            } catch (Exception e) {
                e.printStackTrace();
            }

            host.onSyncComplete(this, progress);
        }
    }

    /**
     * 通知 同步出错情况
     * @param throwable 出错原因
     */
    protected void notifyError(Throwable throwable) {
        // A set cancelled flag takes precedence, so any error raised after cancel is reported as a
        // user cancel. An existing AbstractSyncException is passed on as is, with its counts
        // overwritten. Errors and cancels both reach the host through onSyncCancel.
        finished.set(true);
        if (null != host) {
            AbstractSyncException e;
            if (cancelled.get()) {
                e = new UserCancelSyncException(throwable);
            } else if (throwable instanceof AbstractSyncException) {
                e = (AbstractSyncException) throwable;
            } else {
                e = new AlbumSyncFailureException(throwable);
            }
            e.totalCount = totalCount;
            e.successCount = successCount.get();

            Bundle progress = new Bundle();
            putProgress(progress);
            try {
                int totalCount = progress.getInt("sync.TOTAL_COUNT");
                int completedCount = progress.getInt("sync.COMPLETED_COUNT");
                Log.i("AlbumSyncTask","同步中断，总共：" + totalCount + "，完成：" + completedCount + "，剩余：" + (totalCount - completedCount));
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            host.onSyncCancel(this, e, progress);
        }
    }

    /**
     * 写入 总任务量 和 完成 进度信息 到 Bundle
     * @param progress 进度信息
     */
    private void putProgress(Bundle progress) {
        if (null != progress) {
            progress.putInt("sync.TOTAL_COUNT", totalCount);
            progress.putInt("sync.COMPLETED_COUNT", successCount.get());
        }
    }

}
