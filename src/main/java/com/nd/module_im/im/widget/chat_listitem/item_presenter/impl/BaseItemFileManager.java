/*
 * Tracks the transfer state of one chat message that carries a file, and chooses the upload or
 * download layout to show for it. It starts, pauses and resumes downloads through the shared
 * DownloadManager, and it follows upload progress through a per-conversation upload manager.
 * setMessage must run before showLayout, download or any lookup method, because it binds the
 * message and file, derives mDownloadUrl and registers the download listener; destroy undoes that
 * registration. The listeners receive callbacks for other transfers as well, so each callback is
 * matched against mDownloadUrl or the file path before it changes a display. Every URL used to
 * start a download is also saved in the message extras, which gives a second key for finding the
 * download record later.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.common.photoviewpager.IGetVideoCache;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BaseFileHelpReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BaseFileHelpSendStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IBaseFileHelperStragedy;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.fileTransmit.UploadInfo;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class BaseItemFileManager {

    private static final boolean DEBUG = true;
    private static final String TAG = "BaseItemFileManager";
    /**
     * Key under which startDownload saves the URL it started into the message extras;
     * getDownloadInfo reads it back when the current URL finds no record.
     */
    private static final String KEY_URL = TAG +"_downloadUrl";
    private Context mContext;
    private CSFileUploadManager mUploadManager;
    protected IUploadDisplay mUploadDisplay;
    protected IDownloadDisplay mDownloadDisplay;
    protected ISDPFile mISDPFile;
    protected ISDPMessage mMessage;
    //这里的downloadUrl是由服务端的url拼接了特定的参数(比如宽高)以后的地址(这里是最后的展示地址)，也是下载DM传入的地址
    protected String mDownloadUrl;
    /**
     * Chosen once in the constructor and kept for the life of this manager; setMessage and
     * failedIconClick are the only calls forwarded to it.
     */
    private IBaseFileHelperStragedy mStragedy;


    /**
     * isSelf chooses the send strategy, which is built from the context, or the receive strategy,
     * which is given this manager itself.
     */
    public BaseItemFileManager(Context context, IDownloadDisplay downloadDisplay, IUploadDisplay uploadDisplay, boolean isSelf) {
        mContext = context;
        mDownloadDisplay = downloadDisplay;
        mUploadDisplay = uploadDisplay;
        if (isSelf) {
            mStragedy = new BaseFileHelpSendStragedy(mContext);
        } else {
            mStragedy = new BaseFileHelpReceiveStragedy(this);
        }
    }

    /**
     * mMessage is assigned first because initUploadManager reads its status and conversation id.
     * The strategy receives the message only after mDownloadUrl has been derived.
     */
    public void setMessage(ISDPMessage message, ISDPFile file) {
        mMessage = message;
        mISDPFile = file;
        initUploadManager();
        mDownloadUrl = initDownloadUrl();
        mStragedy.setMessage(mMessage);
        DownloadManager.INSTANCE.registerDownloadListener(mContext, mOnDownloadListener);
    }

    /**
     * Returns null when there is no file or its URL is empty; isValidUrl then rejects every
     * download callback, because it requires a non-empty URL.
     */
    private String initDownloadUrl() {
        String downloadUrl = null;
        if (mISDPFile != null && !TextUtils.isEmpty(mISDPFile.getUrl())) {
            downloadUrl = IMStringUtils.getFullImageUrl(mISDPFile.getUrl(), 0);
        }
        return downloadUrl;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void failedIconClick() {
        mStragedy.failedIconClick();
    }

    /**
     * 不同情况显示不同的图标：
     * 本地图片（非cached）：发送成功、发送中（并显示上传进度）、发送失败
     * 网络图片：下载中、下载成功、下载失败
     */
    public void showLayout() {

        // A download record takes priority over the message status, so a sent file that has since
        // been downloaded shows its download state.
        IDownloadInfo info = getDownloadInfo();
        //存在下载记录时按下载状态显示
        if (null != info) {
            showLayoutByDownloadState(info);
        }
        else {
            //发送中和发送结束（成功/失败）
            if (mMessage.getStatus() == MessageStatus.SEND_SUCCESS) {
                mUploadDisplay.showUploadSuccessLayout(null);
            } else if (mMessage.getStatus() == MessageStatus.SEND_FAIL || mMessage.getStatus() == MessageStatus.SEND_FORBIDDEN) {
                mUploadDisplay.showUploadFailLayout();
            } else if (mMessage.getStatus() == MessageStatus.SEND_SENDING) {
                //文件路径为空时无法获取上传进度
                UploadInfo uploadInfo = null;
                // Upload progress is stored by local path, so without a path there is nothing to
                // look up.
                if (!TextUtils.isEmpty(mISDPFile.getPath())) {
                     uploadInfo = getUploadInfo(mISDPFile.getPath());
                }
                // With no upload info the current layout is left unchanged for a sending message.
                if (uploadInfo != null) {
                    mUploadDisplay.showUploadingLayout(uploadInfo.getNow(), uploadInfo.getTotal());
                }
            } else {
                // Any other status, for example a received message with no download record, shows
                // the file as not yet downloaded.
                mDownloadDisplay.showDownloadPrepareLayout(mDownloadUrl);
            }
        }

    }

    private void showLayoutByDownloadState(@NonNull IDownloadInfo info) {
        // States not listed here leave the layout unchanged.
        switch (info.getState()) {
            case FINISHED:
                String path = info.getFilePath();
                // A finished record with no path cannot be checked against the disk, so it is
                // accepted as it is.
                if (TextUtils.isEmpty(path)) {
                    mDownloadDisplay.showDownloadSuccessLayout(info.getUrl());
                } else {
                    File file = new File(path);
                    // For example, if the record says 2048 bytes but the file holds 1000 bytes or
                    // was deleted, the prepare layout is shown so the user can download it again.
                    if (file.exists() && (file.length() == info.getTotalSize())) {
                        mDownloadDisplay.showDownloadSuccessLayout(info.getUrl());
                    } else {
                        mDownloadDisplay.showDownloadPrepareLayout(info.getUrl());
                    }
                }
                break;
            case ERROR:
                mDownloadDisplay.showDownloadFailLayout(info.getUrl());
                break;
            case PAUSING:
                mDownloadDisplay.showDownloadPauseLayout(info.getUrl());
                break;
            case DOWNLOADING:
                // The speed is passed as 0 because this view is redrawn from the stored record,
                // not from a live progress callback.
                mDownloadDisplay.showDownloadingLayout(info.getUrl(), info.getCurrentSize(), info.getTotalSize(), 0);
                break;
            case CANCEL:
                mDownloadDisplay.showDownloadPrepareLayout(info.getUrl());
                break;
        }
    }


    /**
     * 下载图片时要考虑5种情况
     * 1、下载模块没有缓存地址    即： 下载没有开始过
     *
     * 2、下载模块拿到缓存地址正好是下载完成
     * 3、下载模块拿到缓存地址正好是出错了
     * 4、下载模块拿到缓存地址正好是暂停了
     * 5、下载模块拿到缓存地址正好是在下载中
     *
     * 为了处理全部情况我们默认都去下载，在startDownload中根据3、4、5的状态下载模块内部组织了重复逻辑，我们只需要手动触发即可
     *  @param notifyNetWork 无网络时是否提示
     */
    public void download(boolean notifyNetWork) {
        // The offline check runs only when the caller asks for a notice. If a cached file exists
        // for the md5, the normal download path still runs and DownloadManager handles it;
        // otherwise the user sees a toast.
        if (notifyNetWork && !NetWorkUtils.isNetworkAvaiable(mContext)) {
            //如果图片的缓存文件存在，则直接打开图片
            File file =  DownloadManager.INSTANCE.getDownloadedFile(mContext, mISDPFile.getMd5());
            if (null != file) {
                downloadBySDPFile();
            }
            else {
                ToastUtils.display(mContext, R.string.im_chat_connect_failuer_toast);
            }
        } else {
            IDownloadInfo info = getDownloadInfo();
            // A record without a state or a path cannot be resumed, so the target file comes from
            // the message file. A usable record keeps its own path and md5 so the download resumes
            // into the same file.
            if (!isDownloadInfoValid(info)) {
                downloadBySDPFile();
            } else {
                File file = new File(info.getFilePath());
                // The start uses mDownloadUrl, not the record's URL, even when the record was
                // found through the URL saved in the extras.
                startDownload(file, mDownloadUrl, info.getMd5(), false);
            }
        }
    }

    /**
     * A record counts as usable only when it is non-null, has a state and has a non-empty file
     * path.
     */
    private boolean isDownloadInfoValid(IDownloadInfo info) {
        return info != null
                && info.getState() != null
                && !TextUtils.isEmpty(info.getFilePath());
    }

    public void downloadPause() {
        // Pausing is done by URL, the same key used to start downloads and to filter their
        // callbacks.
        DownloadManager.INSTANCE.pause(mContext, mDownloadUrl);
    }

    /**
     * An IMException from getTransmitFile is logged, a toast and the failure layout are shown, and
     * no download starts.
     */
    private void downloadBySDPFile() {
        if (null == mISDPFile) {
            ToastUtils.display(mContext, "download file but file is null");
        } else {
            try {
                File file = mISDPFile.getTransmitFile();
                if (null == file) {
                    ToastUtils.display(mContext, "download file but file can't not create local path");
                } else {
                    startDownload(file, mDownloadUrl, mISDPFile.getMd5(), false);
                }
            } catch (IMException e) {
                // An IMException is logged, then a toast and the failure layout are shown, and no
                // download starts.
                e.printStackTrace();
                ToastUtils.display(mContext, "download file but file can't not create local path");
                mDownloadDisplay.showDownloadFailLayout(mDownloadUrl);
            }
        }
    }

    /**
     * Returns null before an upload manager exists and after destroy has cleared it.
     */
    protected UploadInfo getUploadInfo(@NonNull String path) {
        return mUploadManager == null ? null : mUploadManager.getUploadInfo(path);
    }

    public void destroy() {
        DownloadManager.INSTANCE.unregisterDownloadListener(mOnDownloadListener);
        // The upload manager is released only when a file was set; removing the listener stops
        // progress for this row.
        if (mUploadManager != null && mISDPFile != null) {
            mUploadManager.removeUploadListener(uploadListener);
            mUploadManager = null;
        }
    }

    @Nullable
    public IDownloadInfo getDownloadInfo() {
        return getDownloadInfo(mDownloadUrl);
    }

    /**
     * Looks up the current URL first, then the URL saved in the extras by startDownload. Any
     * exception from the download manager is swallowed and gives null. mMessage must be set before
     * this runs.
     */
    private IDownloadInfo getDownloadInfo(String downloadUrl) {
        IDownloadInfo info = null;
        try {
            info = DownloadManager.INSTANCE.getDownloadInfo(mContext, BaseDownloadInfo.class, downloadUrl);
            //按当前地址查不到时，再用消息扩展字段中记录的下载地址查询
            if (info == null) {
                if (DEBUG) Log.d(TAG, "Get download info from message extra.");

                String url = mMessage.getExtraValue(KEY_URL);
                info = DownloadManager.INSTANCE.getDownloadInfo(mContext, BaseDownloadInfo.class, url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * One listener per manager. It hears every download, and each callback checks isValidUrl
     * before it updates the display.
     */
    private DownloadObserver.OnDownloadLisener mOnDownloadListener = new DownloadObserver.OnDownloadListenerEx() {

        // Kept across errors so the session refresh below runs at most once per minute for this
        // listener.
        private long mLastRefreshSessionTime = 0;

        // Progress without a speed value is ignored; the display is updated from
        // onProgressWithSpeed instead.
        @Override
        public void onProgress(String url, long currentSize, long totalSize) {

        }

        @Override
        public void onProgressWithSpeed(String url, long currentSize, long totalSize, long speed) {
            if (isValidUrl(url)) {
                mDownloadDisplay.showDownloadingLayout(url, currentSize, totalSize, speed);
                Log.d("SpeedLog", "speed " + speed + "B/s");
            }
        }

        @Override
        public void onCancel(String url) {
            if (isValidUrl(url)) {
                mDownloadDisplay.showDownloadPrepareLayout(url);
            }
        }

        @Override
        public void onError(String url, int exceptionCode) {
            if (isValidUrl(url)) {
                // A 403 error gets a retry with a session fetched from the server, at most once
                // every 60,000 ms. The timer starts at 0, so the first 403 always retries. A
                // second 403 ten seconds later shows the failure layout, while one after 61
                // seconds retries again.
                if (exceptionCode == 403 && System.currentTimeMillis() - mLastRefreshSessionTime > 60 * 1000) {
                    mLastRefreshSessionTime = System.currentTimeMillis();
                    IDownloadInfo info = getDownloadInfo();
                    if (info != null) {
                        startGetSession(info);
                        // Returning here skips the failure layout; the retried download reports
                        // through these same callbacks.
                        return;
                    }
                }
                mDownloadDisplay.showDownloadFailLayout(url);
            }
        }

        @Override
        public void onComplete(String url) {
            if (isValidUrl(url)) {
                mDownloadDisplay.showDownloadSuccessLayout(url);
            }
        }

        @Override
        public void onPause(String url) {
            if (isValidUrl(url)) {
                mDownloadDisplay.showDownloadPauseLayout(url);
            }
        }
    };

    /**
     * The URL must match mDownloadUrl exactly; a null or empty URL never matches.
     */
    private boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && url.equals(mDownloadUrl);
    }

    /**
     * This listener is attached only while the message is sending, as set in initUploadManager.
     */
    private ICSFileUploadListener uploadListener = new ICSFileUploadListener() {
        @Override
        public void onSuccess(Dentry dentry, String path) {
            if (isValidPath(path)) {
                mUploadDisplay.showUploadSuccessLayout(path);
            }
        }

        @Override
        public void onFail(String path, Exception e) {
            if (isValidPath(path)) {
                mUploadDisplay.showUploadFailLayout();
            }
        }

        @Override
        public void onProgress(String path, long progress, long total) {
            if (isValidPath(path)) {
                // A total of 0 is skipped, so the display never gets progress against a zero
                // total.
                if (total != 0) {
                    mUploadDisplay.showUploadingLayout(progress, total);
                }
            }
        }

    };

    /**
     * Runs startDownload on an IO scheduler thread, because asking for a session from the server
     * may block. It emits a single null and completes, and nothing observes the result.
     */
    private void startGetSession(@NonNull IDownloadInfo info) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                File file = new File(info.getFilePath());
                // The retry uses the record's own URL and md5 rather than mDownloadUrl.
                startDownload(file, info.getUrl(), info.getMd5(), true);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    /**
     * The file's name and parent directory decide where DownloadManager writes. The session goes
     * into a "session" URL parameter, and it is an empty string when none exists.
     */
    private void startDownload(File file, String url, String md5, boolean isGetSessionFromServer) {
        String session = getSessionId(isGetSessionFromServer);
        // An empty session from a server refresh is logged, but the download still starts.
        if (TextUtils.isEmpty(session) && isGetSessionFromServer) {
            Logger.e("ChatListItemVIew", "RefreshSessionThread fail by null session");
        }
        DownloadOptions options = new DownloadOptionsBuilder()
                .fileName(file.getName())
                .parentDirPath(file.getParent())
                .urlParam("session", session)
                .downloadLogger(CSDownloadLogger.INSTANCE)
                .build();
        // The URL is saved before starting so that getDownloadInfo can find this record through
        // the extras if mDownloadUrl later differs.
        mMessage.addExtValue(KEY_URL, url, true);
        DownloadManager.INSTANCE.start(mContext, url, md5, options);
    }

    /**
     * Looks up the session by conversation id and message content type, and forwards the server
     * flag to SessionProvider. It returns an empty string when no session is found.
     */
    private String getSessionId(boolean isGetSessionFromServer) {
        ISession session = SessionProvider.instance.getSessionByConversationId(mMessage.getConversationId(),
                isGetSessionFromServer, ContentType.getTypeByString(mMessage.getContentType()));
        String sessionId = "";
        if (session != null) {
            sessionId = session.getSession();
        }
        return sessionId;
    }

    /**
     * The manager is fetched only once per instance, for the conversation of the first message;
     * later calls to setMessage reuse it.
     */
    private void initUploadManager() {
        if (mUploadManager == null) {
            mUploadManager = UploadManagerFactory.INSTANCE.getUploadManager(mMessage.getConversationId());
        }
        // The listener is added while the message is sending and removed for any other status, so
        // a row bound to a finished message gets no upload callbacks.
        if (mMessage.getStatus() == MessageStatus.SEND_SENDING) {
            mUploadManager.addUploadListener(uploadListener);
        } else {
            mUploadManager.removeUploadListener(uploadListener);
        }
    }

    /**
     * Matches only when the path equals the local path of the bound file exactly.
     */
    protected boolean isValidPath(String path) {
        return mISDPFile != null && !TextUtils.isEmpty(path) && path.equals(mISDPFile.getPath());
    }

    public IGetVideoCache getVideoCache() {
        return new IGetVideoCache() {
            @Override
            public File getDiskCache(String url) {
                File diskFile =  null;
                //一部分视频的url有可能是从本地读取的(小视频)，这部分就不用优化了。
                if (url.startsWith("file://")) {
                    diskFile = new File(url.substring("file://".length()));
                }
                else {
                    //大部分视频都是在线播放的，这部分特殊处理，会自动获取已缓存的视频文件(下载过的文件)
                    String fileName = UUID.randomUUID().toString();
                    diskFile = FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(), fileName, true);
                    IDownloadInfo info = null;
                    try {
                        info = DownloadManager.INSTANCE.getDownloadInfo(mContext, BaseDownloadInfo.class, url);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                    if (info != null && info.getState() != null
                            && !TextUtils.isEmpty(info.getFilePath())) {
                        File file = new File(info.getFilePath());
                        //下载记录的状态不一定可靠，需确认文件确实存在且非空
                        if (file.exists() && file.length() > 0) {
                            diskFile = file;
                        }
                    }
                }
                return diskFile;
            }
        };
    }

    /**
     * @return 如果存在，返回一个可读的文件，否则返回null
     */
    public File getLocalFileIfReady() {
        if (mISDPFile == null) {
            Logger.e("ChatListItemVIew", "getLocalFileIfReady but sdp file not found");
            return null;
        }

        File result = null;
        String localPath = mISDPFile.getLocalPath();
        // A local path, such as the path of a file the user sent, is preferred. If it is empty or
        // missing, the downloaded file is used instead.
        if(TextUtils.isEmpty(localPath)||!new File(localPath).exists()){
            result=getDownloadedFile();
        }else{
            result = new File(localPath);
            Logger.d("ChatListItemVIew", "getLocalFileIfReady:file size =" + mISDPFile.getFilesize()
                    + ",local file size = " + result.length() + ",local file path = " + result.getAbsolutePath());
            // Existence is checked again after logging, and null is returned if the file is not
            // there.
            if (!result.exists()) {
                Logger.d("ChatListItemVIew", "getLocalFileIfReady but local file not ready");
                result = null;
            }
        }
        return result;
    }
    
    /**
     * 获得下载完毕的文件
     */
    public File getDownloadedFile() {
        File result = null;
        IDownloadInfo info = getDownloadInfo();
        // Unlike the FINISHED branch in showLayoutByDownloadState, this does not check the
        // record's state or compare the file length with the total size. Any existing non-empty
        // file named by the record is returned.
        if (info != null && info.getState() != null && !TextUtils.isEmpty(info.getFilePath())) {
            result = new File(info.getFilePath());
            if (!result.exists() || result.length() <= 0) {
                result = null;
            }
        }
        return result;
    }

}
