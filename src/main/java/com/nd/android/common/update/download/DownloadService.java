/*
 * Runs an app-update download as a started Android service. Each start command reads version info
 * from the intent, prefers the patch URL and falls back to the full package, then sends a create
 * order to the common download service and listens for that task's status broadcasts. The receiver
 * updates the notification, records or clears the task in the download-entity registry, and on
 * finish either merges a patch on a worker thread or verifies the full APK before reporting to the
 * update listener. mURL and mLocalFilePath form the task id shared by order intents, the receiver
 * filter and the registry, so they must be set before registering and starting.
 */
package com.nd.android.common.update.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.utils.Constant;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.downservice.CommonDownService;
import com.nd.smartcan.frame.downservice.CommonDownServiceConstant;
import com.nd.smartcan.frame.downservice.CommonDownServiceUtils;

import java.io.File;

/**
 * 应用更新的DownloadServices
 */
public final class DownloadService extends Service {
    /**
     * The worker thread posts this message code to MyHandler when patch merging ends; onDestroy
     * removes pending messages with this code.
     */
    private final int MESSAGE_PARCH = 8889;               // 合成apk消息ID
    /**
     * Bundle key carrying the merge outcome, which is true when the merged file path is non-empty.
     */
    private final String MESSAGE_PARCH_RESULT = "patch_message_result";   // patch结果传递的key

    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * When this boolean extra is true, success is reported with a fixed tag instead of the file
     * path, and a failed patch download on Wi-Fi falls back to the full package.
     */
    public static final String IS_BACKGROUND_DOWNLOAD = ".IS_BACKGROUND_DOWNLOAD"; //是否后台下载

    private IVersionInfo mVersionInfo;
    private IAppUpdateListener mAppUpdateListener;
    private BroadcastReceiver mReceiver;

    private DownloadNotificationMgr mDownloadNotificationMgr;

    /**
     * Together with mLocalFilePath this is passed to generateTaskId to build the task id; it stays
     * empty until the first download starts.
     */
    private String mURL = ""; //下载地址
    private String mLocalFilePath = ""; //保存地址

    /**
     * Sent to the download service as the broadcast interval, so progress arrives at most every
     * 2000 ms.
     */
    private long mDownloadSpaceTick = 2000;//进度广播刷新间隔（毫秒）
    private boolean mIsBgDownload;//是否后台下载

    /**
     * Created in onCreate so merge results are handled on that thread; once onDestroy nulls it,
     * the worker drops its message.
     */
    private Handler mHandler = null; // 处理patch包合成结果

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadNotificationMgr = new DownloadNotificationMgr(this);
        // The listener is captured once here, and every success or failure report goes to it.
        mAppUpdateListener = AppUpdate.instance().getAppUpdateListener();
        mHandler = new MyHandler();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            // Version info arrives as a Serializable extra; without it the command is ignored.
            mVersionInfo = (IVersionInfo) intent.getSerializableExtra(".EXTRA_VERSION_INFO");
            if(mVersionInfo==null){
                Logger.w(TAG,"VersionInfo is empty");
                return super.onStartCommand(intent, flags, startId);
            }

            // The patch is tried first; an empty patch URL switches both URL and local path to the
            // full package so the two stay a matching pair.
            String url = mVersionInfo.getPatchDownloadUrl();
            String localFile = ToolsUtil.getLocalPatchFromVersion(this, mVersionInfo);//本地补丁包
            if(TextUtils.isEmpty(url)) {
                url = mVersionInfo.getDownloadUrl();                                    // 完整包下载地址
                localFile = ToolsUtil.getLocalPathFromVersion(this, mVersionInfo);      // 完整包本地下载地址
            }
            mIsBgDownload = intent.getBooleanExtra(IS_BACKGROUND_DOWNLOAD, false);

            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localFile)) {
                // If the tracked URL matches neither of this version's URLs, the running task
                // belongs to other work, so it is stopped and replaced without checking the
                // registry.
                if (!TextUtils.equals(mURL, mVersionInfo.getPatchDownloadUrl()) && !TextUtils.equals(mURL, mVersionInfo.getDownloadUrl())) {
                    // Cancelling with the old pair stops the previous task by its id and clears
                    // the notification.
                    cancelDownload(mURL, mLocalFilePath);
                    mURL = url;
                    mLocalFilePath = localFile;

                    // The old receiver is filtered on the old task id, so it is swapped before the
                    // new start order goes out.
                    unregisterReceiver();
                    registerDefaultDownload();
                    startDownload();
                } else {
                    // For the same version, a task still registered under either the patch pair or
                    // the full pair counts as in progress, so the request is rejected with
                    // HAVE_DOWNING instead of restarting.
                    if(DownloadEntityMgr.instance().isDownloading(mVersionInfo.getPatchDownloadUrl(),ToolsUtil.getLocalPatchFromVersion(this,mVersionInfo))
                            ||DownloadEntityMgr.instance().isDownloading(mVersionInfo.getDownloadUrl(),ToolsUtil.getLocalPathFromVersion(this,mVersionInfo))){
                        mAppUpdateListener.onAppUpdateFailed("HAVE_DOWNING", "HAVE_DOWNING");
                    }else{
                        // No task is registered, so the earlier download has ended and is started
                        // again from scratch.
                        cancelDownload(mURL, mLocalFilePath);
                        mURL = url;
                        mLocalFilePath = localFile;

                        unregisterReceiver();
                        registerDefaultDownload();
                        startDownload();
                    }
                }
            } else {
                Logger.w(TAG,"url or localFile is empty");
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void registerDefaultDownload() {
        IntentFilter filter = new IntentFilter();
        // The action is the task id, so only broadcasts for the current URL and path pair reach
        // this receiver.
        filter.addAction(CommonDownServiceUtils.generateTaskId(mURL, mLocalFilePath));

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The id is recomputed from the current fields, so a broadcast for a pair that has
                // since been replaced is ignored.
                String filterAction = CommonDownServiceUtils.generateTaskId(mURL, mLocalFilePath);
                if (intent.getAction().equals(filterAction)) {
                    CommonDownServiceConstant.DOWNLOAD_STATUS status = (CommonDownServiceConstant.DOWNLOAD_STATUS) intent.getSerializableExtra("broadcast_download_status");

                    if (status == CommonDownServiceConstant.DOWNLOAD_STATUS.DOWNLOADING) {
                        long count = intent.getLongExtra("broadcast_long_progress", 0);
                        long totalCount = intent.getLongExtra("broadcast_long_total", 100);
                        // Percent from bytes: 512 of 2048 gives 100*512/2048 = 25; multiplying
                        // before dividing keeps the integer result from truncating to 0.
                        mDownloadNotificationMgr.setProgress((int) (100 * count / totalCount));
                    } else if (status == CommonDownServiceConstant.DOWNLOAD_STATUS.BEGIN) {
                        // Registering here lets onStartCommand detect a running task for the same
                        // version.
                        DownloadEntityMgr.instance().addDownloadEntity(mURL, mLocalFilePath);
                        String remoteUrl = intent.getStringExtra("broadcast_string_key_remote_url");
                        String name = ToolsUtil.getFilenameFromURL(remoteUrl);
                        mDownloadNotificationMgr.createNotification(name);
                    } else if (status == CommonDownServiceConstant.DOWNLOAD_STATUS.FAIL) {
                        DownloadEntityMgr.instance().removeDownloadEntity(mURL, mLocalFilePath);
                        mDownloadNotificationMgr.cancelNotification();

                        // With no network the listener hears NETWORK_NOT_CONNECTED; the generic
                        // DOWNLOAD_FAIL below is sent only when connected.
                        boolean bConnected = ToolsUtil.isNetworkConnected(DownloadService.this);
                        if (!bConnected) {
                            mAppUpdateListener.onAppUpdateFailed("NETWORK_NOT_CONNECTED", "NETWORK_NOT_CONNECTED");
                        }

                        boolean wifiConnected = ToolsUtil.isWifiConnected(DownloadService.this);
                        // 补丁包下载失败后，如在WiFi下后台下载，则改为下载全文件包
                        if((TextUtils.equals(mURL, mVersionInfo.getPatchDownloadUrl()) && wifiConnected && mIsBgDownload)) {
                            loadApk();  // 未合成APK，下载全文件包
                        } else if (bConnected) {
                            mAppUpdateListener.onAppUpdateFailed("DOWNLOAD_FAIL", "DOWNLOAD_FAIL");
                        }
                    } else if (status == CommonDownServiceConstant.DOWNLOAD_STATUS.FINISH) {
                        dealWithFinish(context);
                    }
                }
            }
        };
        // Registered on the service context; unregisterReceiver() must run before this again, or
        // the earlier receiver stays registered with no reference left to remove it.
        registerReceiver(mReceiver, filter);
    }

    /**
     * 处理下载完成后的逻辑
     */
    private void dealWithFinish(final Context context) {
        // The task is over either way, so it leaves the registry before merging or verifying.
        DownloadEntityMgr.instance().removeDownloadEntity(mURL, mLocalFilePath);

        // A finished patch must be merged into a full APK, which runs on the shared executor to
        // keep the file work off the main thread.
        if (mVersionInfo != null && TextUtils.equals(mURL, mVersionInfo.getPatchDownloadUrl())) {
            // 补丁包下载完成后，开始合成APK
            AppFactory.instance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG,"开始在工作线程里面patch包文件-------------(mHandler != null) " + (mHandler != null));
                    // ToolsUtil.patch yields the merged file path, and an empty result counts as
                    // failure.
                    String filePath = ToolsUtil.patch(DownloadService.this, mVersionInfo);
                    boolean res = !TextUtils.isEmpty(filePath);

                    Message msg = new Message();
                    // The broadcast context travels in obj so dealWithApkFinish can open
                    // preferences with it.
                    msg.obj = context;
                    msg.what = MESSAGE_PARCH;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(MESSAGE_PARCH_RESULT, res);
                    msg.setData(bundle);

                    // If onDestroy has already nulled the handler, the result is dropped.
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } else {
            // A full package needs no merge and is verified right away.
            dealWithApkFinish(context);
        }
    }

    /**
     * 处理完整APK下载或合成完成后的逻辑
     */
    private void dealWithApkFinish(final Context context) {
        mDownloadNotificationMgr.cancelNotification();

        // Both a downloaded full package and a merged patch are expected at the full-package path,
        // and isFileExist checks that file against the version info.
        String path = ToolsUtil.getLocalPathFromVersion(this, mVersionInfo);
        if (!ToolsUtil.isFileExist(path, mVersionInfo)) {
            mAppUpdateListener.onAppUpdateFailed("FILE_ERROR", "FILE_ERROR");

            // A file that fails the check is deleted so a later attempt does not reuse it.
            File file = new File(path);
            if (file != null && file.exists()) {
                file.delete();
            }
        } else {
            // Background downloads set the preference so the update dialog shows next time, and
            // report a fixed tag rather than the path.
            if (mIsBgDownload) {
                if(mVersionInfo==null){
                    mAppUpdateListener.onAppUpdateFailed(AppUpdate.instance().getCode(), AppUpdate.instance().getMessage());
                }else{
                    SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
                    sp.putBoolean(Constant.SHOW_DIALOG_NEXT_TIME, true);
                    mAppUpdateListener.onAppUpdateSuccess("back_down_tag");
                }
            } else {
                // Foreground downloads hand the verified APK path to the listener.
                mAppUpdateListener.onAppUpdateSuccess(path);
            }
        }
    }

    /**
     * Switches the tracked pair to the full package and repeats the receiver-then-start sequence;
     * the patch task is not cancelled because it has already failed or finished.
     */
    private void loadApk() {
        mURL = mVersionInfo.getDownloadUrl();       // 全包下载地址
        mLocalFilePath = ToolsUtil.getLocalPathFromVersion(this, mVersionInfo);     // 保存的本地地址为完整包路径
        unregisterReceiver();
        registerDefaultDownload();
        startDownload();
    }

    private void unregisterReceiver() {
        // The null check turns every call after the first into a no-op.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void cancelDownload(String url, String localPath) {
        Intent intent = new Intent(this, CommonDownService.class);
        // The stop order targets the task by id, so url and localPath must be the same pair
        // startDownload used.
        intent.putExtra("key_down_order_task_id", CommonDownServiceUtils.generateTaskId(url, localPath));
        intent.putExtra("key_down_order_code", "value_order_code_status_stop");
        startService(intent);
        mDownloadNotificationMgr.cancelNotification();
    }

    private void startDownload() {
        //开始下载命令
        Intent intent = new Intent(this, CommonDownService.class);
        intent.putExtra("key_remote_down_url", mURL);
        intent.putExtra("key_remote_down_file_path", mLocalFilePath);
        intent.putExtra("key_down_order_task_id", CommonDownServiceUtils.generateTaskId(mURL, mLocalFilePath));
        intent.putExtra("key_is_down_in_not_wifi", false);
        intent.putExtra("key_down_order_code", "value_order_code_status_create");
        // The download service broadcasts status under the task-id action, which the receiver from
        // registerDefaultDownload listens for.
        intent.putExtra("key_broadcast_time", mDownloadSpaceTick);

        startService(intent);
    }

    @Override
    public void onDestroy() {
        try {
            // Teardown stops the current task, drops the receiver and the registry entry, and
            // discards any pending merge result; exceptions are only logged so super.onDestroy
            // still runs.
            cancelDownload(mURL, mLocalFilePath);
            unregisterReceiver();
            DownloadEntityMgr.instance().removeDownloadEntity(mURL, mLocalFilePath);
            if(mHandler != null) {
                mHandler.removeMessages(MESSAGE_PARCH);
                mHandler = null;
            }
        } catch (Exception ex) {
            Logger.w(TAG,"onDestroy error: " + ex.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Inner class, so it calls back into this service's fields and methods on the thread that
     * created it in onCreate.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MESSAGE_PARCH) {
                try {
                    Context context = (Context)msg.obj;
                    // Missing data defaults to false, which leads to the full-package fallback.
                    boolean res = msg.getData().getBoolean(MESSAGE_PARCH_RESULT, false);
                    Logger.i(TAG, "patch包完成结果是-------------" + res);
                    if (!res) {
                        loadApk();  // patch包合成失败，直接下载全文件包
                    } else {
                        dealWithApkFinish(context);
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "处理下载APK包下载完成" + e.toString());
                }
            }
        }
    }
}
