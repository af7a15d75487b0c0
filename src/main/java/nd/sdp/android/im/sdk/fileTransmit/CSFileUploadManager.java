/*
 * Tracks uploads of local files to the content service under one upload id, and keeps a progress
 * record per path both in memory and in the database through UploadInfoDbOperator. doUpload runs
 * on an RxJava IO thread. It registers the upload support under the file's absolute path, creates
 * or resets that path's UploadInfo, and starts the asynchronous content-service upload with
 * requestListener as the callback. requestListener updates the matching record and posts SUCCESS,
 * PROGRESS or FAIL messages to DispatchHandler on the main looper, which notifies a snapshot of
 * the registered listeners. After SUCCESS or FAIL the handler drops the support and clears the
 * original path from mUploadingPath.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceException;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.core.utils.CustomerLogReportUtils;
import nd.sdp.android.im.core.utils.SyncArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 资源服务文件上传管理类
 * 负责管理上传的失败、进度、成功的监听
 * 负责文件的路径、大小等的保存和获取
 *
 */
public class CSFileUploadManager {

    private static final String TAG = "CSFileUploadManager";

    /**
     * Bundle keys that requestListener uses to pack message data and that DispatchHandler uses to
     * read it back.
     */
    private static final String PATH = "PATH";
    private static final String NOW = "NOW";
    private static final String TOTAL = "TOTAL";
    private static final String ERROR = "ERROR";

    /**
     * Message what codes that handleMessage switches on; it ignores any other value.
     */
    private static final int SUCCESS = 0;
    private static final int PROGRESS = 1;
    private static final int FAIL = 2;

    // 存储和管理资源服务上传任务持有者的Map
    private final ConcurrentHashMap<String, IUploadSupport> mUploadSupportMap;

    /**
     * Scopes every database lookup, insert and bulk delete made by this manager.
     */
    private String mUploadId;

    /**
     * Cache of UploadInfo records. It is seeded with the unfinished records at construction, and
     * getUploadInfo adds to it on each database hit.
     */
    private List<UploadInfo> mUploadInfoList;
    // 管理资源服务上传回调的监听列表
    private final SyncArrayList<ICSFileUploadListener> mCommonListeners;

    /**
     * Original paths whose upload was requested but whose outcome has not yet been dispatched.
     * With it, isUploading can answer true before any UploadInfo exists for the path.
     */
    private SyncArrayList<String> mUploadingPath = new SyncArrayList<>();
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
     * content service reports from.
     */
    private DispatchHandler mHandler;

    /**
     * Seeds the record cache before any upload can start, so getUploadInfo finds resumable records
     * in memory.
     */
    CSFileUploadManager(@NonNull String pUploadId) {
        mUploadSupportMap = new ConcurrentHashMap<>();
        mCommonListeners = new SyncArrayList<>();
        this.mUploadId = pUploadId;
        mUploadInfoList = UploadInfoDbOperator.getUnfinishedUploadInfoList(pUploadId);
        mHandler = new DispatchHandler(Looper.getMainLooper());
    }

    /**
     * The whole body runs on Schedulers.io(), so this returns at once and outcomes reach callers
     * only through the registered listeners.
     */
    public void doUpload(@NonNull final IUploadSupport pUploadSupport) {
        // 在IO线程中准备并发起上传
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String originalPath = pUploadSupport.getOriginalPath();
                // The original path is marked before the entity is fetched, so isUploading already
                // reports true while getUploadEntity runs.
                if (!TextUtils.isEmpty(originalPath)) {
                    mUploadingPath.add(originalPath);
                }
                ContentServiceUploadEntity entity = pUploadSupport.getUploadEntity();
                // A missing entity, file or MD5 is reported as a failure keyed by the original
                // path. If that path is empty as well, onException only files a report and no
                // listener hears of it.
                if (null == entity || null == entity.file || TextUtils.isEmpty(entity.fileMd5)) {
                    FileTransmitException transmitException = new FileTransmitException("do upload but no local path or file or md5");
                    requestListener.onException(originalPath, originalPath, false, transmitException);
                    mUploadingPath.remove(originalPath);
                    return;
                }
                // From here on, the absolute path of the entity's file keys the support map, the
                // record and every callback, rather than the original path.
                String path = entity.file.getAbsolutePath();
                addUpload(path, pUploadSupport);
                UploadInfo info = getUploadInfo(path);
                if (null != info) {
                    // A second request while the record is flagged as uploading is dropped. The
                    // original path added above stays in mUploadingPath until the running upload
                    // is dispatched.
                    if (info.isUploading()) {
                        Log.d(TAG, "the file is uploading:" + path);
                        return;
                    }
                    // A record that has no dentry id yet but a different MD5 is kept and reused as
                    // is.
                    if (!TextUtils.isEmpty(info.getDentryId()) && !entity.fileMd5.equals(info.getMD5())) {
                        //如果已有dentryId但是md5不一致，则替换原有记录
                        Log.d(TAG, "same file path but different md5:" + path +
                                ",old md5:" + info.getMD5() +
                                ",new md5:" + entity.fileMd5);
                        //删除相同路径但是md5不一致的记录
                        UploadInfoDbOperator.delete(info);
                        // With the stale record removed from both stores, addUploadInfo below
                        // creates a fresh record with the new MD5 and zero progress.
                        mUploadInfoList.remove(info);
                    }
                }
                addUploadInfo(path, entity);
                // An exception thrown synchronously goes through the same onException path as an
                // asynchronous failure, so the record is reset and listeners receive FAIL.
                try {
                    // 此是使用CS的异步接口
                    // 设置显示进度的间隔是10K
                    ContentService.instance.doUploadFile(IMSDKGlobalVariable.getContext(),
                            entity, 10240, -1, -1,
                            requestListener, true);
                } catch (ContentServiceException e) {
                    e.printStackTrace();
                    requestListener.onException(path, path, false, e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    // 删除资源服务上传任务持有者
    private void removeUploadSupport(String path) {
        // The map is keyed by absolute path, but mUploadingPath holds the original path stored on
        // the support. This is why the support is looked up before both entries are removed.
        IUploadSupport support = mUploadSupportMap.get(path);
        if (support != null) {
            mUploadSupportMap.remove(path);
            mUploadingPath.remove(support.getOriginalPath());
        }
    }

    // 通知上传成功
    private void notifySuccess(Dentry pDentry, String pPath,
                               SyncArrayList<ICSFileUploadListener> pListeners) {

        // The size is read once. This is sound because handleMessage passes a private copy that
        // other code does not modify.
        if (!ArrayUtils.isEmpty(pListeners)) {
            int size = pListeners.size();
            for (int i = 0; i < size; i++) {
                ICSFileUploadListener listener = pListeners.get(i);
                listener.onSuccess(pDentry, pPath);
            }
        }
    }

    // 通知上传进度
    private void notifyProgress(long pNow, long pTotal, String pPath,
                                SyncArrayList<ICSFileUploadListener> pListeners) {
        if (!ArrayUtils.isEmpty(pListeners)) {
            int size = pListeners.size();
            for (int i = 0; i < size; i++) {
                ICSFileUploadListener listener = pListeners.get(i);
                listener.onProgress(pPath, pNow, pTotal);
            }
        }
    }

    // 通知上传失败
    private void notifyFail(String pPath, Exception errorMsg,
                            SyncArrayList<ICSFileUploadListener> pListeners) {
        if (!ArrayUtils.isEmpty(pListeners)) {
            // Unlike the success and progress loops, this loop skips null entries.
            for (ICSFileUploadListener listener : pListeners) {
                if (listener != null) {
                    listener.onFail(pPath, errorMsg);
                }
            }
        }
    }

    /**
     * Keeps the first support registered for a path. A later support for the same path is ignored
     * until removeUploadSupport clears the entry, and onRefreshSession uses whichever support is
     * stored.
     */
    private void addUpload(String pPath, IUploadSupport pUploadSupport) {
        if (!mUploadSupportMap.containsKey(pPath)) {
            mUploadSupportMap.put(pPath, pUploadSupport);
        }
    }

    /**
     * Creates a record only when neither the cache nor the database has one. The new record starts
     * at zero progress and carries the server time. It joins the cache only if the save succeeds,
     * but the in-memory uploading flag is set on whichever record is held, and that flag is not
     * saved here.
     */
    private void addUploadInfo(@NonNull String pPath, @NonNull ContentServiceUploadEntity pEntity) {
        UploadInfo info = getUploadInfo(pPath);
        if (null == info) {
            info = new UploadInfo(mUploadId, pEntity.fileMd5);
            info.setPath(pPath);
            info.setNow(0);
            info.setTime(IMSGlobalVariable.getInstance().computeServertime());
            if (UploadInfoDbOperator.saveOrUpdate(info)) {
                mUploadInfoList.add(info);
            }
        }
        info.setIsUploading(true);
    }

    public void removeUploadListener(@NonNull ICSFileUploadListener pUploadListener) {
        Log.d(TAG, "removeUploadListener:" + pUploadListener);
        mCommonListeners.remove(pUploadListener);
    }

    public void addUploadListener(@NonNull ICSFileUploadListener pUploadListener) {
        Log.d(TAG, "addUploadListener:" + pUploadListener);
        // Duplicate registrations are ignored, so each listener object is notified once per event.
        if (!mCommonListeners.contains(pUploadListener)) {
            mCommonListeners.add(pUploadListener);
        }
    }

    private IUploadSupport getSupportFromCache(String path) {
        return mUploadSupportMap.get(path);
    }

    /**
     * 是否正在操作上传
     *
     * @param pPath 路径
     * @return 是否正在上传, 返回true表示文件正在上传.
     */
    public boolean isUploading(String pPath) {
        // An empty path returns false. Otherwise the in-flight set is checked before the record's
        // flag, so a path stays uploading until the handler has dispatched SUCCESS or FAIL for it.
        if (TextUtils.isEmpty(pPath)) {
            return false;
        } else if (mUploadingPath.contains(pPath)) {
            return true;
        } else {
            UploadInfo info = getUploadInfo(pPath);
            return null != info && info.isUploading();
        }
    }

    @NonNull
    public List<IUploadInfo> getUploadInfoList() {
        // Copies only the list, so callers cannot change the cache's membership, but the
        // UploadInfo objects are shared with the cache.
        List<IUploadInfo> result = new ArrayList<>();
        result.addAll(mUploadInfoList);
        return result;
    }

    public UploadInfo getUploadInfo(String pPath) {
        if (TextUtils.isEmpty(pPath)) {
            return null;
        }
        if (!ArrayUtils.isEmpty(mUploadInfoList)) {
            // Scans a copy of the cache, and the first record whose path matches wins. On a miss
            // the database is queried, and a found record is cached so later calls stay in memory.
            // A miss in both places returns null and caches nothing.
            ArrayList<UploadInfo> temp = new ArrayList<>();
            temp.addAll(mUploadInfoList);
            for (UploadInfo info : temp) {
                if (pPath.equals(info.getPath())) {
                    return info;
                }
            }
        }
        UploadInfo info = getUploadInfoFromDB(pPath);
        if (info != null) {
            mUploadInfoList.add(info);
        }
        return info;
    }

    private UploadInfo getUploadInfoFromDB(String pPath) {
        return UploadInfoDbOperator.getUploadInfoByPath(mUploadId, pPath);

    }

    // 取消上传，暂未实现
    public void cancelUpload(String path) {
    }

    public void deleteUploadInfo(String pPath) {
         // Goes through getUploadInfo, so a record that exists only in the database is loaded into
         // the cache first and then removed from both.
         UploadInfo info = getUploadInfo(pPath);
         mUploadInfoList.remove(info);
         UploadInfoDbOperator.delete(info);
    }

    public UploadInfo getUploadInfoByDentryID(String pDentryID) {
        // Queries the database directly and neither reads nor fills the cache, so the result may
        // be a different object from the cached record for the same file.
        return UploadInfoDbOperator.getUploadInfoByDentry(mUploadId, pDentryID);
    }

    public UploadInfo getUploadInfoByMD5(String pMD5) {
        return UploadInfoDbOperator.getUploadInfoByMD5(mUploadId, pMD5);
    }

    public void deleteAllUploadInfo() {
        // Clears the cache and every stored record for this upload id. The support map and
        // mUploadingPath are left as they are.
        mUploadInfoList.clear();
        UploadInfoDbOperator.deleteAllUploadInfo(mUploadId);
    }

    /**
     * CS上传回调接口，结果通过主线程的Handler分发给监听者
     */
    private ContentServiceRequestListener requestListener = new ContentServiceRequestListener() {
        @Override
        public void onUploadSuccess(String pPath, Dentry pDentry, String pMD5) {
            // Without a path the result cannot be matched to a record or to listeners, so it is
            // only logged.
            if (TextUtils.isEmpty(pPath)) {
                Logger.e(TAG, "onSuccess but path is null：md5=" + pMD5);
                return;
            }
            // A success that lacks an inode or a dentry id is turned into a failure for the same
            // path.
            if (pDentry.getINode() == null || pDentry.getDentryId() == null || TextUtils.isEmpty(pDentry
                    .getDentryId().toString())) {
                onException(null, pPath, false, new Exception("upload success but dentry id is null"));
                return;
            }

            Log.d(TAG, "onSuccess:" + pPath + "," + pMD5 + ",dentryMd5:" + pDentry.getINode().getMd5());
            UploadInfo info = getUploadInfo(pPath);
            // A success for a path with no record builds a new record in memory, taking the MD5
            // from the inode when the callback gives none. The record is saved further down.
            if (info == null) {
                if (TextUtils.isEmpty(pMD5)) {
                    pMD5 = pDentry.getINode().getMd5();
                }
                info = new UploadInfo(mUploadId, pMD5);
                info.setPath(pPath);
                mUploadInfoList.add(info);
            }

            // An empty inode MD5 is filled from the callback or, failing that, from the record, so
            // listeners always receive a dentry with an MD5. If no MD5 is found anywhere, the
            // success becomes a failure.
            if (TextUtils.isEmpty(pDentry.getINode().getMd5())) {
                if (TextUtils.isEmpty(pMD5)) {
                    pMD5 = info.getMD5();
                    if (TextUtils.isEmpty(pMD5)) {
                        onException(null, pPath, false, new Exception("upload success but no md5 error"));
                        return;
                    }
                }
                Log.d(TAG, "onSuccess and reset md5");
                pDentry.getINode().setMd5(pMD5);
            }
            info.setIsUploading(false);
            info.setDentryId(pDentry.getDentryId().toString());
            // A total of zero means no progress callback recorded a size, so the inode size
            // becomes both total and done. Otherwise done is raised to total: for example, 4096 of
            // 5000 becomes 5000 of 5000.
            if (info.getTotal() == 0) {
                info.setTotal(pDentry.getINode().getSize());
                info.setNow(pDentry.getINode().getSize());
            } else {
                info.setNow(info.getTotal());
            }

            UploadInfoDbOperator.saveOrUpdate(info);
            // The dentry travels in message.obj and the path in the bundle. handleMessage reads
            // both from there.
            Message message = mHandler.obtainMessage(SUCCESS);
            Bundle bundle = new Bundle();
            bundle.putString(PATH, pPath);
            message.obj = pDentry;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        @Override
        public void onDownloadSuccess(String url, String pPath, String pMD5) {
        }

        @Override
        public void onProgressed(String pPath, long now, long total) {
            if (TextUtils.isEmpty(pPath)) {
                Logger.e(TAG, "onProgressed but path is null");
                return;
            }
            Log.d(TAG, "onProgressed:" + pPath + "," + now + "," + total);
            // Progress changes only the in-memory record and is not saved here, so the database
            // keeps whatever the last saveOrUpdate wrote.
            UploadInfo info = getUploadInfo(pPath);
            if (null != info) {
                info.setNow(now);
                info.setTotal(total);
                info.setIsUploading(true);
            }

            // A message is posted even when no record matches. The handler drops PROGRESS only
            // when no listener is registered.
            Message message = mHandler.obtainMessage(PROGRESS);
            Bundle bundle = new Bundle();
            bundle.putString(PATH, pPath);
            bundle.putLong(NOW, now);
            bundle.putLong(TOTAL, total);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        /**
         * 上传失败的回调
         * @param pUrl        地址
         * @param pPath       文件路径
         * @param isDownload  是否为下载
         * @param e           失败的异常信息
         */
        @Override
        public void onException(String pUrl, String pPath, boolean isDownload, Exception e) {
            // Without a path no listener can be addressed, so the error is only reported.
            if (TextUtils.isEmpty(pPath)) {
                CustomerLogReportUtils.reportException(new FileTransmitException("but path is null"));
                return;
            }
            Log.d(TAG, "onException:" + pPath + "," + e.getMessage());
            UploadInfo info = getUploadInfo(pPath);
            if (info != null) {
                // Resetting progress to zero and clearing the flag lets a later doUpload for this
                // path start again instead of being dropped as in progress.
                info.setNow(0);
                info.setIsUploading(false);
                UploadInfoDbOperator.saveOrUpdate(info);
            }

            Message message = mHandler.obtainMessage(FAIL);
            Bundle bundle = new Bundle();
            bundle.putString(PATH, pPath);
            message.setData(bundle);
            message.obj = e;
            // handleMessage takes the exception from msg.obj and does not read the ERROR entry.
            bundle.putString(ERROR, e.getMessage());

            CustomerLogReportUtils.reportException(new FileTransmitException("upload fail:" + mUploadId+","+ pPath + ",reason:" + e.getMessage()));
            mHandler.sendMessage(message);
        }

        @Override
        public void onRefreshSession(ContentServiceUploadEntity pParam) throws ResourceException {
            // Looks up the support by the entity's absolute file path, the same key doUpload
            // registered, and lets that support refresh the session. A path with no registered
            // support is skipped.
            if (pParam == null || pParam.file == null) {
                return;
            }
            IUploadSupport support = getSupportFromCache(pParam.file.getAbsolutePath());
            if (null != support) {
                support.resetSession(pParam);
            }
        }
    };

    private class DispatchHandler extends Handler {

        DispatchHandler(Looper pLooper) {
            super(pLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // With no listeners only PROGRESS is dropped. SUCCESS and FAIL still reach
            // removeUploadSupport, so the in-flight state is cleared.
            if (ArrayUtils.isEmpty(mCommonListeners) && msg.what == PROGRESS) {
                return;
            }

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            String path = bundle.getString(PATH);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // 拷贝一份监听列表用于通知
            SyncArrayList<ICSFileUploadListener> tempList = new SyncArrayList<>();
            tempList.addAll(mCommonListeners);

            switch (msg.what) {
                case PROGRESS: {
                    long now = bundle.getLong(NOW);
                    long total = bundle.getLong(TOTAL);
                    notifyProgress(now, total, path, tempList);
                }
                break;

                case SUCCESS: {
                    Dentry dentry = (Dentry) msg.obj;

                    notifySuccess(dentry, path, tempList);
                    // Removal happens after notification, so isUploading for the original path
                    // still returns true inside listener callbacks.
                    removeUploadSupport(path);
                }
                break;
                case FAIL: {
                    Exception errorMsg = (Exception) msg.obj;
                    notifyFail(path, errorMsg, tempList);
                    removeUploadSupport(path);
                }
                break;

                default:
            }
        }
    }
}
