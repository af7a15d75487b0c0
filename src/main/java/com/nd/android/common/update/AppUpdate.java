/*
 * Checks a server for a newer app version on a background task and, when one is offered, starts
 * the download service and opens the download screen. beginCheckUpdate picks a listener and a
 * parser, passes the shouldBeginCheck gate and launches UpdateAsyncTask. That task's worker step
 * calls checkVersionStatus, which fetches and parses the response into the shared mVersionEntity,
 * mCode and mMsg fields and returns a state. onPostExecute then reads those fields on the UI
 * thread and either reports a failure or shows the dialog. One process-wide instance holds this
 * state, an expiry window that throttles network checks, and the version whose dialog was last
 * shown.
 */
package com.nd.android.common.update;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.common.update.download.DownloadActivity;
import com.nd.android.common.update.download.DownloadEntityMgr;
import com.nd.android.common.update.download.DownloadService;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONException;

/**
 * 检查更新
 */
public class AppUpdate {
    /**
     * 日志TAG
     */
    private final static String TAG = AppUpdate.class.getSimpleName();

    /**
     * 状态
     */
    public enum UPDATE_STATE {
        LATEST, //已经是最新版本
        NEED_FORCE_UPDATE, //需要强制更新
        NEED_UNFORCE_UPDATE, //需要非强制更新
        REQUEST_ERROR, //服务端返回信息有问题
        NET_ERROR, //网络问题
        /**
         * Returned when the update URL is empty or the check throws an exception that is neither a
         * JSONException nor a ResourceException.
         */
        OTHER_ERROR, 
        PARSE_JSON_ERROR, //返回的json有问题
        HAVE_DOWNING, //已点击下载
    }

    /**
     * Last parsed server response, written by checkVersionStatus on the worker thread before the
     * response code is tested, so an error response is still kept here for onPostExecute.
     */
    private IVersionEntity mVersionEntity;
    /**
     * Result of the last successful check; returned unchanged while inside the expiry window, and
     * null until a check has succeeded.
     */
    private UPDATE_STATE state;
    /**
     * Volatile so the double-checked locking in instance() does not hand out a partly constructed
     * object.
     */
    private static volatile AppUpdate mInstance = null;

    private Map<String, String> mParamMap;

    private long mLastTick; // 上次获取时间(毫秒).
    private long mExpireTick; // 过期时长(毫秒).

    private String mCode; // 错误码.
    private String mMsg; // 错误原因.

    /**
     * Set to the current time after a background download succeeds and to 0 after a foreground
     * one; shouldBeginCheck allows a check while the time since this value is under the expiry
     * time.
     */
    private long mLastDownFileTime = 0; // 上次下载文件时间，用于计算是否在过期时长外

    private IAppUpdateListener mAppUpdateListener;

    /**
     * Version code whose dialog was last shown; 0xFFFFFFFF is -1 as an int, so it differs from any
     * non-negative version code and the repeat check in onPostExecute does not match.
     */
    private int mCheckCode = 0xFFFFFFFF; //检查更新过程中已经更新的版本

    /**
     * Handle to the current check, kept so a later call can detect that it is running or cancel
     * it.
     */
    private AsyncTask mUpdateAsyncTask;

    private AppUpdate() {
        mLastTick = 0;
        mExpireTick = 60 * 60 * 1000; // 1 Hour
        // Starting one expiry before zero makes the current time minus mLastTick at least one
        // hour, so the first check is not throttled.
        mLastTick = (0 - mExpireTick);
    }

    /**
     * Creates the shared instance lazily; the outer null test skips the lock once the instance
     * exists, and the inner test stops two threads from each creating one.
     */
    public static AppUpdate instance() {
        if (mInstance == null) {
            synchronized (AppUpdate.class) {
                if (mInstance == null) {
                    mInstance = new AppUpdate();
                } 
            }
        }

        return mInstance;
    }

    /**
     * 网络等问题造成检查更新未成功时，初始化更新版本标志
     */
    public void initCheckCode() {
        // Restores the -1 value so the next result for the same version is not suppressed as an
        // already shown dialog.
        mCheckCode = 0xFFFFFFFF;
    }

    /**
     * 显示更新对话框.
     *
     * @param context
     * @param versionInfo
     * @param isMultCheck
     */
    public void showUpdateDlg(Context context, IVersionInfo versionInfo, boolean isMultCheck) {
        // 启动服务下载服务
        Intent intent = new Intent(context, DownloadService.class);
        // The service is started before the activity, and the version info and the multi-check
        // flag reach DownloadActivity as intent extras.
        context.startService(intent);

        intent = new Intent(context, DownloadActivity.class);
        // NEW_TASK is required when context is not an Activity; SINGLE_TOP reuses the activity if
        // it is already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(".EXTRA_VERSION_INFO", versionInfo);
        intent.putExtra(".IS_MULTI_CHECK", isMultCheck);
        
        context.startActivity(intent);
    }

    /**
     * 获取 AppUpdateListener 回调接口.
     *
     * @return
     *     返回一个实例指针
     */
    public IAppUpdateListener getAppUpdateListener() {
        return mAppUpdateListener;
    }

    /**
     * 获取上次下载文件的时间
     *
     * @return
     */
    public long getLastDownFileTime() {
        return mLastDownFileTime;
    }
    
    /**
     * 设置上次下载文件的时间
     *
     * @param times 毫秒
     */
    public void setLastDownFileTime(long times) {
        this.mLastDownFileTime = times;
    }

    /**
     * 检查是否已经最新版本, 并可弹出升级窗口.
     *
     * @param context
     * @param parseVersionInfo 版本信息解析器，为空时使用默认解析
     * @param appUpdateListener
     * @param isMulCheck 是否多次检测，如果检测不忽略本次更新
     * @param isUserTriggerd 用户主动触发更新
     */
    public void beginCheckUpdate(final Context context, 
                                 IParseVersionInfo parseVersionInfo, 
                                 IAppUpdateListener appUpdateListener, 
                                 boolean isMulCheck, 
                                 boolean isUserTriggerd) {
        // Only one check runs at a time; a call made while a task is running is dropped, not
        // queued.
        if (mUpdateAsyncTask!= null&&mUpdateAsyncTask.getStatus() == AsyncTask.Status.RUNNING){
            Logger.w(TAG, "检查更新正在运行");
            return;
        }
        if (context == null) {
            Logger.e(TAG, "context is empty");
            return;
        }
        
        if (appUpdateListener == null) {
            // Without a caller listener, a default one is built from this context and stored in
            // the shared field that getAppUpdateListener returns.
            mAppUpdateListener = new DefaultAppUpdateListener(context);
        } else {
            mAppUpdateListener = appUpdateListener;
        }

        if (parseVersionInfo == null) {
            // The default parser maps the JSON onto DefaultVersionEntity and takes the URL from
            // ToolsUtil; context is final so this anonymous class can capture it.
            parseVersionInfo = new IParseVersionInfo() {
                @Override
                public IVersionEntity json2pojo(String json) throws Exception {
                    return JsonUtils.json2pojo(json, DefaultVersionEntity.class);
                }
                @Override
                public String getUrl() {
                    return ToolsUtil.getUpdateUrl(context);
                }
            };
        }

        // A user-triggered call always passes this gate, but checkVersionStatus still skips the
        // network inside the expiry window and returns the previous state.
        if (shouldBeginCheck(isUserTriggerd)) {
            Logger.i(TAG, "检查符合条件，触发线程去查询版本信息");
            cancelCheckUpdate();
            mUpdateAsyncTask =  new UpdateAsyncTask(context, parseVersionInfo, mAppUpdateListener, isMulCheck, isUserTriggerd).execute();
        } else {
            Logger.i(TAG, "尚未过期，不触发线程去查询版本信息");
        }
    }

    /**
     * 检查是否已经最新版本, 并可弹出升级窗口.
     *
     * @param context
     * @param appUpdateListener
     * @param isMulCheck 是否多次检测
     * @param isUserTriggerd 是否用户主动触发
     */
    public void beginCheckUpdate(final Context context, 
                                 IAppUpdateListener appUpdateListener, 
                                 boolean isMulCheck,
                                 boolean isUserTriggerd) {
        beginCheckUpdate(
                context, null, appUpdateListener, isMulCheck, isUserTriggerd);
    }

    /**
     * 检查是否已经最新版本, 并可弹出升级窗口.
     *
     * @param context
     * @param isMulCheck 是否多次检测
     * @param isUserTriggered 是否用户主动触发
     */
    public void beginCheckUpdate(final Context context, boolean isMulCheck, boolean isUserTriggered) {
        beginCheckUpdate(context, null, null, isMulCheck, isUserTriggered);
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Moving mLastTick back by one expiry period makes isExpire true again, so the next check
        // goes to the network.
        mLastTick = -mExpireTick;
        Logger.d(TAG, "mLastTick 被初始化了  "+mLastTick);
    }

    /**
     * 取消检查.
     *
     */
    public boolean cancelCheckUpdate() {
        // Only a RUNNING task is cancelled; cancel(true) may interrupt the worker, and AsyncTask
        // then skips onPostExecute. Returns whether a task was cancelled.
        if (mUpdateAsyncTask!=null &&mUpdateAsyncTask.getStatus()==AsyncTask.Status.RUNNING){
            mUpdateAsyncTask.cancel(true);
            mUpdateAsyncTask = null;
            return true;
        }
        return false;
    }

    /**
     * 是否过期可以重新获取.
     *
     * @return true 是.
     */
    public boolean isExpire() {
        long currentTime = System.currentTimeMillis();
        // Example: with mLastTick 1,000,000 and the default expiry of 3,600,000, this becomes true
        // from 4,600,000 onward.
        return (currentTime - mLastTick) >= mExpireTick;
    }

    /**
     * 获取过期时长.
     *
     * @return
     */
    public long getExpireTime() {
        return mExpireTick;
    }

    /**
     * 设置过期时长(分钟).
     *
     * @param nExipireTime 时长
     *
     */
    public void setExpireTime(long nExipireTime) {
        // Converts minutes to milliseconds: 30 becomes 1,800,000.
        mExpireTick = nExipireTime * 60 * 1000;
    }

    /**
     * 设置自动更新参数.
     *
     * @param map 参数
     */
    public boolean setParam(Map<String, String> map) {
        // A null map is rejected and the map that was set before stays in place.
        if (map == null) {
            LogHandler.i(TAG, "想要设置的升级地址 参数非法");
            return false;
        }
        LogHandler.i(TAG, "设置自动更新参数");
        mParamMap = map;
        return true;
    }

    public Map<String, String> getParam() {
        return mParamMap;
    }

    /**
     * Runs one check, with the network call and parsing on a worker thread and every UI decision
     * on the main thread. It reads and writes AppUpdate's shared fields through the outer
     * instance.
     */
    public class UpdateAsyncTask extends AsyncTask<String, String, UPDATE_STATE> {
        private Context context;
        private IParseVersionInfo parseVersionInfo;
        private IAppUpdateListener appUpdateListener;
        private boolean isMulCheck;
        private boolean isUserTriggered;

        public UpdateAsyncTask(
                Context context, IParseVersionInfo parseVersionInfo, 
                IAppUpdateListener appUpdateListener, boolean isMulCheck, boolean isUserTriggered) {
            this.context = context;
            this.parseVersionInfo = parseVersionInfo;
            this.appUpdateListener = appUpdateListener;
            this.isMulCheck = isMulCheck;
            this.isUserTriggered = isUserTriggered;
        }

        @Override
        protected UPDATE_STATE doInBackground(String... param) {
            // A task cancelled before it starts yields null, which onPostExecute treats as nothing
            // to report.
            if (isCancelled()) {
                return null;
            }
            return checkVersionStatus(parseVersionInfo.getUrl(), 
                    ToolsUtil.getAppVersionCode(context), parseVersionInfo);
        }

        @Override      
        protected void onPostExecute(UPDATE_STATE result) {
            // Null also arrives when checkVersionStatus returns the cached state before any check
            // has succeeded; in that case no callback fires.
            if (isCancelled() || result == null)
                return;
                
            boolean isNeedUpdate = (result == UPDATE_STATE.NEED_FORCE_UPDATE || result == UPDATE_STATE.NEED_UNFORCE_UPDATE);            
            // The event is sent before the later checks, so it reflects only the server result,
            // even when a download is already running or the dialog is suppressed below.
            sendUpdateEvent(context, isNeedUpdate);
            
            // Reached when parsing failed or no response has been stored yet; the failure reports
            // the code and message saved by checkVersionStatus.
            if (mVersionEntity == null) {
                Logger.w(TAG, "mVersionEntity is null");
                appUpdateListener.onAppUpdateFailed(getCode(), getMessage());
                return;
            }
            //当mVersionInfo为null的时候,表示没有获取版本信息,或者版本信息不对,这个时候都需要,
            //调用回调函数, 通知调用者
            IVersionInfo versionInfo = mVersionEntity.getData();
            if (versionInfo == null) {
                // A response without a data block reports the server's own code and message.
                appUpdateListener.onAppUpdateFailed(mVersionEntity.getCode(), mVersionEntity.getMsg());
                return;
            }

            // These start as the check's code and message, such as NO_NEW_VERSION for LATEST, and
            // are replaced below when a download is already active.
            String code = getCode();
            String msg = getMessage();
            String downloadUrl = mVersionEntity.getData().getDownloadUrl();
            String patchUrl = mVersionEntity.getData().getPatchDownloadUrl();
            String apkPath = ToolsUtil.getLocalPathFromVersion(context, versionInfo);
            String patchPath = ToolsUtil.getLocalPatchFromVersion(context, versionInfo);

            // An apk or patch that is already downloading for this version turns any result into a
            // HAVE_DOWNING failure, so no second dialog is opened.
            if (
                    (!TextUtils.isEmpty(downloadUrl)
                            && DownloadEntityMgr.instance().isDownloading(downloadUrl, apkPath)
                    )
                            || (!TextUtils.isEmpty(patchUrl)
                            && DownloadEntityMgr.instance().isDownloading(patchUrl, patchPath))
                    ) {
                isNeedUpdate = false;
                code = "HAVE_DOWNING";
                msg = "HAVE_DOWNING";
            }
            //开始更新
            if (!isNeedUpdate) {
                LogHandler.e(TAG, "code: " + code + ", msg: " + msg);
                appUpdateListener.onAppUpdateFailed(code, msg);
            } else if (TextUtils.isEmpty(downloadUrl) && TextUtils.isEmpty(patchUrl)) {
                LogHandler.e(TAG, "no download url and patch url.");
                appUpdateListener.onAppUpdateFailed("NO_DOWNLOAD_URL", "NO_DOWNLOAD_URL");
            } else {
                int versionCode = StringUtils.toInt(versionInfo.getVersionCode());
                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
                // For a single, unforced check of a version whose dialog this process has already
                // shown, the dialog is skipped unless show_dialog_next_time is set; that flag lets
                // it through once and is then cleared.
                if (mCheckCode == versionCode && !isMulCheck && !versionInfo.isForceUpdate()) {
                    //并且没点下次提醒我，才不弹窗
                    boolean showDialogNextTime = sharedPreferencesUtil.getBoolean("show_dialog_next_time", false);
                    if (showDialogNextTime) {
                        sharedPreferencesUtil.putBoolean("show_dialog_next_time", false);
                    } else {
                        return;
                    }
                }

                //非强制更新，未到下次更新时间，不弹窗
                if (result == UPDATE_STATE.NEED_UNFORCE_UPDATE && !isUserTriggered) {
                    long nextUpdateTimeMillis = sharedPreferencesUtil.getLong("next_update_timeMillis", 0);
                    if (System.currentTimeMillis() < nextUpdateTimeMillis) {
                        return;
                    }
                }

                //检查空间
                if (!ToolsUtil.isFileExist(apkPath, versionInfo)) {
                    long size = StringUtils.toLong(versionInfo.getSize());
                    if (size * 2.5 > ToolsUtil.getSdCardAvailableSize()) {
                        LogHandler.e(TAG, "磁盘空间不足，无法更新");
                        Toast.makeText(context, R.string.common_update_storage_not_enough, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }
                
                // Before the dialog opens, the download folder is passed with the .patch and .apk
                // suffixes and with the file names of this version's apk and patch paths.
                ToolsUtil.deleteDirSubFiles(
                        ToolsUtil.getDownloadPath(context),
                        new String[] {".patch", ".apk"},
                        new String[] {new File(apkPath).getName(), new File(patchPath).getName()}
                    );
                showUpdateDlg(context, versionInfo, isMulCheck);
                // Recorded only after the dialog is shown, so the repeat check above recognizes
                // this version on later calls.
                mCheckCode = versionCode;
            }
        }
    }

    /**
     * 发送安装事件
     *
     * @param context 上下文
     * @param haveNewVersion 是否有新版本
     *
     */
    private void sendUpdateEvent(Context context, boolean haveNewVersion) {
        // Publishes a have_new_version flag through the AppFactory event bus to a fixed component
        // address.
        MapScriptable data = new MapScriptable();
        data.put("have_new_version", haveNewVersion);
        AppFactory.instance().triggerEvent(context, "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version", data);
    }

    /**
     * 保存异常数据.
     *
     * @param e 异常
     *
     */
    private void saveExceptionInfo(Throwable e) {
        // Writes the stack trace into a string and logs it at debug level; a null throwable logs
        // an empty string, and errors while closing are ignored because the text is already
        // captured.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);

        if (e != null) {
            e.printStackTrace(pw);
        }
        pw.flush();
        sw.flush();
        String sExceptionInfo = "";
        try {
            sExceptionInfo = sw.toString();
            sw.close();
            pw.close();
        } catch (IOException ignore) {
        }
        LogHandler.d(TAG, sExceptionInfo);
    }

    /**
     * 判断触发的动作是否符合规范
     * @return
     */
    private boolean shouldBeginCheck(boolean isUserTriggered) {
        // A check may start in three cases: the expiry has passed, the last background download
        // finished less than one expiry ago, or the user asked. Example: expiry 3,600,000 and a
        // download 600,000 ms ago give mulTime 600,000, which is below 3,600,000, so isMul is
        // true; with a download time of 0, mulTime is the whole epoch time and isMul is false.
        long downloadTime = getLastDownFileTime();
        downloadTime = (downloadTime < 0) ? 0 : downloadTime;
        long expireTime = getExpireTime();
        expireTime = (expireTime < 0) ? 0 : expireTime;
        long mulTime = System.currentTimeMillis() - downloadTime;
        // A negative difference, for example after the clock is set back, is clamped to 0 and so
        // counts as inside the window.
        mulTime = (mulTime < 0) ? 0 : mulTime;
        boolean isMul = mulTime < expireTime;
        return this.isExpire() || isMul || isUserTriggered; //isMul 表示是否仍在上次下载后的过期时长内
    }

    /**
     * 检查版本信息.
     *
     * @param updateUrl 检查更新地址
     * @param localVerCode 本地版本号
     * @param parseVersionInfo 版本信息解析器
     *
     * @return 状态
     */
    private synchronized UPDATE_STATE checkVersionStatus(String updateUrl, int localVerCode, 
            IParseVersionInfo parseVersionInfo) {
        // The method is synchronized so overlapping calls cannot interleave their writes to
        // mVersionEntity, mCode, mMsg and state.
        if (!TextUtils.isEmpty(updateUrl)) {
            updateUrl = updateUrl.trim();
        }
        LogHandler.d(TAG, "start to check version.");

        if (TextUtils.isEmpty(updateUrl)) {
            //更新地址为空, 返回错误.
            mCode = "OTHER_ERROR";
            mMsg = "package name is empty";
            return UPDATE_STATE.OTHER_ERROR;
        }

        // Inside the expiry window no request is made and the previous state is returned, with
        // mVersionEntity, mCode and mMsg unchanged, so onPostExecute works from the earlier
        // result.
        long lCurTick = System.currentTimeMillis();
        //还在过期时长内, 不检查更新.
        if ((lCurTick - mLastTick) < mExpireTick) {
            //不需要发送广播, 应用程序自身为点击更新检测时的状态
            return state;
        }
        
        try {
            ClientResource clientResource = new ClientResource(updateUrl);
            String response = clientResource.get();
            LogHandler.d(TAG, "response: " + response);

            mVersionEntity = parseVersionInfo.json2pojo(response);
            if (mVersionEntity == null) {
                return UPDATE_STATE.PARSE_JSON_ERROR;
            }
            
            mCode = mVersionEntity.getCode();
            mMsg = mVersionEntity.getMsg();

            // Only a code of exactly "0" counts as success; any other code, including null,
            // returns REQUEST_ERROR without updating mLastTick, so the next call tries the network
            // again.
            if ((mCode == null) || (!mCode.equals("0"))) {
                return UPDATE_STATE.REQUEST_ERROR;
            }

            // The expiry window starts only after a successful response.
            mLastTick = System.currentTimeMillis();

            // Example: remote "105" against local 104 gives NEED_FORCE_UPDATE when is_force_update
            // is "1", otherwise NEED_UNFORCE_UPDATE; remote "104" gives LATEST with the code
            // NO_NEW_VERSION.
            int remoteVersionCode = StringUtils.toInt(mVersionEntity.getData().getVersionCode());
            if (remoteVersionCode > localVerCode) {
                if (mVersionEntity.getData().isForceUpdate()) {
                    state = UPDATE_STATE.NEED_FORCE_UPDATE;
                } else {
                    state = UPDATE_STATE.NEED_UNFORCE_UPDATE;
                }
            } else {
                mMsg = "NO_NEW_VERSION";
                mCode = "NO_NEW_VERSION";
                state = UPDATE_STATE.LATEST;
            }
            return state;
        } catch (JSONException e) {
            saveExceptionInfo(e);
            // PARSE_DATA_ERROR is the code that DefaultAppUpdateListener maps to its parse-error
            // message.
            mMsg = "PARSE_DATA_ERROR";
            mCode = "PARSE_DATA_ERROR";
            return UPDATE_STATE.PARSE_JSON_ERROR;
        } catch (ResourceException e) {
            saveExceptionInfo(e);
            // The status code becomes the error code; the message is replaced only when extra
            // error info is present, otherwise the previous message stays.
            mCode = String.valueOf(e.getStatus().getCode());
            if (e.getExtraErrorInfo() != null) {
                mMsg = e.getExtraErrorInfo().getMessage();
            }
            return UPDATE_STATE.NET_ERROR;
        } catch (Exception e) {
            saveExceptionInfo(e);
            mCode = "OTHER_ERROR";
            mMsg = e.getMessage();
            return UPDATE_STATE.OTHER_ERROR;
        }
    }

    /**
     * 获取code.
     *
     * @return 错误码
     */
    public String getCode() {
        return mCode;
    }

    /**
     * 获取message.
     *
     * @return 错误消息
     */
    public String getMessage() {
        return mMsg;
    }
}
