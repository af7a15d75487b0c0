/*
 * Shows an update prompt as a fixed-width dialog for the IVersionInfo passed in the intent, and
 * either hands the download to DownloadService or downloads inside the dialog. onCreate reads the
 * version info and picks the forced or unforced state, and onResume may start a silent background
 * download on Wi-Fi. The update button goes through defaultUpdate to the service. The retry button
 * runs forceUpdate, which downloads here (patch first when a patch URL exists), tracks the task
 * through mDownloadTaskId, and then installs or shows the failure state. setStatus switches the
 * visible panels, and onDestroy unregisters the broadcast receiver and stops any running task.
 */
package com.nd.android.common.update.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.common.update.R;
import com.nd.android.common.update.interfaces.IUpdateDlgCustomBuilt;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.android.common.update.view.DownloadProgressBar;
import com.nd.android.skin.Skin;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.io.File;

public class DownloadActivity extends Activity implements View.OnClickListener {
    private static String TAG = DownloadActivity.class.getSimpleName();
    
    /**
     * Fixed dialog width in dp; onCreate converts it to pixels with Tools.dipToPx and writes it
     * into the window attributes.
     */
    private static int UPDATE_DIALOG_WIDTH_DP = 280;
    
    /**
     * Intent extra holding a Serializable IVersionInfo; defaultUpdate also forwards the same
     * object to DownloadService under this key.
     */
    public static final String EXTRA_VERSION_INFO = ".EXTRA_VERSION_INFO";
    /** 是否多项检测 */
    public static final String IS_MULTI_CHECK = ".IS_MULTI_CHECK";
    
    /** 退出下载界面动作 */
    public static final String ACTION_DOWNLOAD_EXIT = "com.nd.smartcan.appfactory.intent.action.ACTION_DOWNLOAD_EXIT";
    
    /** 强制更新, 非强制更新, 正在下载, 下载失败 */
    public enum UPDATE_STATUS {
        /**
         * FORCE_UPDATE and DOWNLOAD_FAILED both show the retry layout and differ only in the retry
         * button's label and the failure tip; in both, the button leads to forceUpdate.
         */
        FORCE_UPDATE, UNFORCE_UPDATE, DOWNLOADING, DOWNLOAD_FAILED
    }
    
    /**
     * Dialog background container; only setCustomUI touches it, to apply a custom background
     * drawable.
     */
    private LinearLayout mLlBg;
    
    private View mUnforceUpdateLayout;     // 非强制更新
    private View mProgressLayout;          // 下载中
    private View mRetryLayout;             // 下载失败, 重试
    
    private DownloadProgressBar mProgressBar;      // 进度条
    private TextView mTVTitle;             // 标题
    private TextView mTVContent;           // 内容
    private TextView mTVProgress;          // 进度
    private TextView mTV3GTip;             // 3G网络提示
    private View mTipDevider;
    private TextView mTVDownloadFailedTip; // 下载失败提示
    
    private Button mBtnRetry;    // 重试按钮
    Button mBtnUpdate;   // 更新按钮
    Button mBtnCancel;   // 取消按钮
    /**
     * Unlike cancel, this button exits the whole application through exitApplication rather than
     * just closing the dialog.
     */
    Button mBtnForceCancel;
    
    private IVersionInfo mVersionInfo;     // 版本信息
    private UPDATE_STATUS   mStatus;       // 更新状态
    
    /** 下载任务ID */
    private String mDownloadTaskId;
    
    // 网络变化及退出广播
    private BroadcastReceiver mReceiver;
    /** 是否多项检测 */
    private boolean mIsMultiCheck;
    /**
     * Created first in onCreate and destroyed last in onDestroy.
     */
    private Skin mSkin;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // init skin 
        mSkin = Skin.create(this, null, 0);
        
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it; with back also blocked in onKeyDown, the
        // dialog is left through its buttons, the exit broadcast or the update paths that call
        // finish.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.common_update_download_dialog);
        
        // init needs the inflated layout for findViewById. It also registers the receiver, which
        // onDestroy unregisters even when the version-info check below finishes early.
        init();
        
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Display 可用来获得屏幕的宽和高
        display.getWidth();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Only the width is overridden; for example, 280 dp becomes 840 px on a display with
        // density 3.0.
        p.width = Tools.dipToPx(this, UPDATE_DIALOG_WIDTH_DP); // Dialog宽度
        getWindow().setAttributes(p); // 设置生效
        
        mVersionInfo = (IVersionInfo) getIntent().getSerializableExtra(EXTRA_VERSION_INFO);
        // Without version info nothing can be shown or downloaded, so the activity finishes before
        // any state is chosen.
        if (mVersionInfo == null) {
            finish();
            LogHandler.d(TAG, "version info error");
            return;
        }
        
        String title = getString(R.string.maincomponent_download_content_without_name);
        if (mVersionInfo != null && !TextUtils.isEmpty(mVersionInfo.getVersionName())) {
            title = getString(R.string.maincomponent_download_content, mVersionInfo.getVersionName());
        }
        
        // An empty description makes setContent hide the content view entirely.
        String content = "";
        if (mVersionInfo != null && !TextUtils.isEmpty(mVersionInfo.getVersionDescribe())) {
            content = mVersionInfo.getVersionDescribe();
        }
        
        // Runs before setStatus, so the divider is first computed from the 3G tip and the failed
        // tip's layout visibility, then computed again when setStatus hides the failed tip.
        update3GTip();
        setTitle(title);
        setContent(content);
        // Forced updates start in FORCE_UPDATE, whose retry button downloads inside this dialog;
        // unforced ones show the update/cancel layout.
        if (mVersionInfo.isForceUpdate()) {
            setStatus(UPDATE_STATUS.FORCE_UPDATE);
        } else {
            setStatus(UPDATE_STATUS.UNFORCE_UPDATE);
        }

        // Read after the status is set but before onResume, which uses it to decide on a silent
        // download.
        mIsMultiCheck = getIntent().getBooleanExtra(IS_MULTI_CHECK, false);
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Runs on every resume, not just the first. On the silent Wi-Fi branch below,
        // defaultUpdate(true) hands off to DownloadService and finishes, but when a valid package
        // is already on disk it only logs and the dialog stays visible.
        if (mVersionInfo == null) {
            finish();
            LogHandler.d(TAG, "version info is null");
        } else if(NetWorkMonitor.TYPE_WIFI == NetWorkMonitor.instance().getCurrentType() && !mIsMultiCheck && !mVersionInfo.isForceUpdate()) {
            defaultUpdate(true);// 如果是在wifi环境下，且非多项检测、非强制更新，则隐藏对话框，静默下载
        }
    }
    
    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        
        // A non-empty id means a download started by forceUpdate has not reached a terminal
        // callback; the terminal paths in download reset it to empty.
        if (!TextUtils.isEmpty(mDownloadTaskId)) {
            DataTransfer.getInstance().stop(mDownloadTaskId);
        }
        
        try {
            if (mTVContent != null) {
                mTVContent.setMovementMethod(null);
                mTVContent = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUnforceUpdateLayout = null;
        mProgressLayout = null;
        mRetryLayout = null;
        mBtnRetry = null;
        mProgressBar = null;
        mTVTitle = null;
        mTVDownloadFailedTip = null;
        mTV3GTip = null;
        mTipDevider = null;
        mTVProgress = null;
        mVersionInfo = null;
        mStatus = null;
        mLlBg = null;
        mBtnUpdate = null;
        mBtnCancel = null;
        mBtnForceCancel = null;
        
        mSkin.destroy();
        super.onDestroy();
    }
    
    /**
     * Binds the views, applies the optional custom styling, wires the four buttons to onClick,
     * initializes the shared DataTransfer singleton and registers the broadcast receiver.
     */
    private void init() {
        mLlBg = (LinearLayout) findViewById(R.id.ll_bg);
        mUnforceUpdateLayout = findViewById(R.id.unforce_func_layout);
        mProgressLayout = findViewById(R.id.progress_layout);
        mRetryLayout = findViewById(R.id.retry_layout);
        
        mProgressBar = (DownloadProgressBar) findViewById(R.id.update_progress);
        // Progress is tracked as a percentage, so a maximum of 100 matches the 0–100 values that
        // setDownloadProgress passes.
        mProgressBar.setMaxCount(100);
        
        mTVTitle = (TextView) findViewById(R.id.txt_title);
        mTVContent = (TextView) findViewById(R.id.txt_content);
        // Lets long release notes scroll inside the dialog.
        mTVContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTVProgress = (TextView) findViewById(R.id.txt_progress);
        mTV3GTip = (TextView) findViewById(R.id.txt_3g_network_tip);
        mTipDevider = findViewById(R.id.tip_devider);
        mTVDownloadFailedTip = (TextView) findViewById(R.id.txt_download_failed_tip);
        
        mBtnRetry = (Button) findViewById(R.id.btn_retry);
        mBtnUpdate = (Button) findViewById(R.id.btn_update);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnForceCancel = (Button)findViewById(R.id.btn_force_cancel);
        // Styling runs before onCreate sets the title and content and before setStatus sets
        // labels. Those later calls replace a custom title and any non-empty custom content, and
        // the DOWNLOAD_FAILED state replaces the custom failure text; the custom paid-network tip
        // text stays.
        setCustomUI();// please after find view
        
        mBtnUpdate.setOnClickListener(this);
        mBtnRetry.setOnClickListener(this);
        mBtnForceCancel.setOnClickListener(this);
        
        mBtnCancel.setOnClickListener(this);
        
        // DataTransfer is a shared singleton and is initialized again each time this dialog is
        // created; the new Handler is bound to the looper of the creating main thread.
        DataTransferConfiguration configuration = new DataTransferConfiguration.Builder(this)
        .fileDownloader(new BaseFileDownLoader())
        .handler(new Handler()).build();
        DataTransfer.getInstance().init(configuration);
        
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 网络状态变化
        filter.addAction(ACTION_DOWNLOAD_EXIT); // 退出下载界面
        // Connectivity changes refresh the paid-network tip while the dialog is open; the exit
        // action lets other code close this dialog by broadcast.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                        .getAction())) {
                    update3GTip();
                } else if (ACTION_DOWNLOAD_EXIT.equals(intent.getAction())) {
                    finish();
                }
            }

        };
        registerReceiver(mReceiver, filter);
    }
    
    /** 设置自定义样式 */
    private void setCustomUI() {
        // When no customization is set, the layout's own styling stays; each setter below skips
        // unset values, so a partial customization only changes what it provides.
        IUpdateDlgCustomBuilt customBuilt = DownSelfViewManager.INSTANCE.getUpdateDlgCustomBuilt();
        if(customBuilt != null) {
            setBg(mLlBg, customBuilt.getDlgBgDrawableResId());
            
            setBg(mBtnCancel, customBuilt.getBtnCancleBg());
            setTextColor(mBtnCancel, customBuilt.getBtnCancleTextColor());
            setTextSize(mBtnCancel, customBuilt.getBtnCancleTextSize());
            
            setBg(mBtnForceCancel, customBuilt.getBtnExitBg());
            setTextColor(mBtnForceCancel, customBuilt.getBtnExitTextColor());
            setTextSize(mBtnForceCancel, customBuilt.getBtnExitTextSize());
            
            setBg(mBtnRetry, customBuilt.getBtnRetryBgDrawableResId());
            setTextColor(mBtnRetry, customBuilt.getBtnRetryTextColor());
            setTextSize(mBtnRetry, customBuilt.getBtnRetryTextSize());
            
            setBg(mBtnUpdate, customBuilt.getBtnUpdateBgDrawableResId());
            setTextColor(mBtnUpdate, customBuilt.getBtnUpdateTextColor());
            setTextSize(mBtnUpdate, customBuilt.getBtnUpdateTextSize());
            
            setText(mTVContent, customBuilt.getContentText());
            setTextColor(mTVContent, customBuilt.getContentTextColor());
            setTextSize(mTVContent, customBuilt.getContentTextSize());
            
            setText(mTVDownloadFailedTip, customBuilt.getDownFailTipText());
            setTextColor(mTVDownloadFailedTip, customBuilt.getDownFailTextColor());
            setTextSize(mTVDownloadFailedTip, customBuilt.getDownFailTextSize());
            
            setText(mTV3GTip, customBuilt.getPaidNetworkTipText());
            setTextSize(mTV3GTip, customBuilt.getPaidNetworkTipTextSize());
            setTextColor(mTV3GTip, customBuilt.getPaidNetworkTipTextColor());
            
            setText(mTVTitle, customBuilt.getTitleText());
            setTextColor(mTVTitle, customBuilt.getTitleTextColor());
            setTextSize(mTVTitle, customBuilt.getTitleTextSize());
            
            
        }
    }
    
    /**
     * Non-positive sizes mean "not set" and keep the layout size; TextView.setTextSize reads the
     * value as sp.
     */
    private void setTextSize(TextView tv, float textSize) {
        if(tv != null && textSize > 0) {
            tv.setTextSize(textSize);
        }
    }
    
    /**
     * A null CharSequence keeps the layout text; an empty one still replaces it.
     */
    private void setText(TextView tv, CharSequence cs) {
        if(tv != null && cs != null) {
            tv.setText(cs);
        }
    }
    
    /**
     * Integer.MAX_VALUE marks "no color"; every other int applies, including opaque ARGB colors,
     * which are negative: 0xFF000000 is -16777216.
     */
    private void setTextColor(TextView tv, int textColor) {
        if(tv != null && textColor < Integer.MAX_VALUE) {
            tv.setTextColor(textColor);
        }
    }
    
    /**
     * Resource ids must be positive; 0 or a negative id leaves the current background.
     */
    private void setBg(View v, int resId) {
        if(v != null && resId > 0) {
            v.setBackgroundResource(resId);
        }
    }
    
    private void update3GTip() {
        // Shows the paid-network tip whenever ToolsUtil.isWifiConnected reports false, then
        // recomputes the divider.
        if (!ToolsUtil.isWifiConnected(this)) {
            mTV3GTip.setVisibility(View.VISIBLE);
        } else {
            mTV3GTip.setVisibility(View.GONE);
        }
        
        tipDeviderUpdate();
    }
    
    /**
     * Overloads Activity.setTitle(CharSequence); the String argument in onCreate selects this
     * method, so the text goes to the dialog's own title view rather than to the window title.
     */
    private void setTitle(String title) {
        mTVTitle.setText(title);
    }
    
    private void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            mTVContent.setVisibility(View.GONE);
        } else {
            mTVContent.setVisibility(View.VISIBLE);
            mTVContent.setText(content);
        }
    }
    
    /**
     * Takes a percentage from 0 to 100; the views are null-checked because onDestroy clears these
     * fields.
     */
    private void setDownloadProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setCurrentCount(progress);
        }
        
        if (mTVProgress != null) {
            mTVProgress.setText(String.valueOf(progress) + "%");
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super on the first back press keeps Activity's default
        // back handling from starting, so back does not close the dialog; repeated key events
        // still go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 // 屏蔽应用内升级框返回键事件
           if (event.getRepeatCount() == 0) {
                return false;
                
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v) {
        // Update runs defaultUpdate in foreground mode. Retry runs the in-dialog forceUpdate, both
        // for "update now" and after a failure. Cancel stores a snooze time before closing, and
        // force cancel exits the app.
        int id = v.getId();
        if (id == R.id.btn_update) {
            defaultUpdate(false); // 非强制更新，需用户手动触发
        } else if (id == R.id.btn_retry) {
            forceUpdate();
        } else if (id == R.id.btn_cancel) {
            cancelUpdate();
            finish();
        } else if (id == R.id.btn_force_cancel) {
            exitApplication();
        }
    }
    
    /**
     * Stores in shared preferences the time before which the prompt should not return: now plus
     * the component's dont_remind_update_interval in days. For example, an interval of 3 adds 3 ×
     * 86,400,000 = 259,200,000 ms; a missing component or property gives 0, which stores the
     * current time.
     */
    private void cancelUpdate() {
        // 存储下次不提示更新的时间
        ComponentBase component = AppFactory.instance()
                .getComponent("com.nd.smartcan.appfactory.demo.main_component");
        int dontUpdateInterval = 0;
        if (component != null) {
            dontUpdateInterval = component.getPropertyInt("dont_remind_update_interval", 0);
        }
        
        // The 24L literal makes the product long; in int arithmetic, milliseconds overflow past
        // about 24.8 days.
        long dontRemindUpdateTime = System.currentTimeMillis() + dontUpdateInterval * 24L * 60 * 60
                * 1000;
        new SharedPreferencesUtil(this).putLong("next_update_timeMillis",
                dontRemindUpdateTime);
    }
    
    /** 普通下载 */
    private void defaultUpdate(boolean isBgDownload) {
        // 检查SD卡是否可写
        if (!isSdCanWrite()) {
            // Without mounted external storage the dialog closes after the toast, in both the
            // silent and the user-triggered mode.
            Toast.makeText(this,
                    getString(R.string.common_update_SDCard_unavailable), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // 判断本地是否已经存在全量文件并且文件md5值匹配
            String saveFileLocal = getLocalFilePath();
            // A valid local package is installed at once only for a user-triggered update; the
            // silent path just logs and leaves the dialog open.
            if (ToolsUtil.isFileExist(saveFileLocal, mVersionInfo)) {
                if (isBgDownload) {
                    Log.i(TAG, "后台下载，需弹出窗口");
                } else {
                    Log.i(TAG, "弹出窗口，直接安装");
                    Tools.installApk(saveFileLocal, this);
                    
                    finish();
                }
                
            } else {
                Log.i(TAG,
                        "本地已有的apk文件不存在或者MD5不匹配");// 本地不存在，后台下载
                // A file that failed the check is deleted, so a mismatched package is not left at
                // the save path.
                File file = new File(saveFileLocal);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }

                // With no network the dialog just closes; no retry or error state is shown.
                if (!ToolsUtil.checkNetwork(this)) {
                    finish();
                    
                } else {
                    // 交与升级服务执行
                    Intent intent = new Intent(this, DownloadService.class);
                    // The service receives the version info and the silent-mode flag; the dialog
                    // then closes, so no progress is shown here.
                    intent.putExtra(EXTRA_VERSION_INFO, mVersionInfo);
                    intent.putExtra(".IS_BACKGROUND_DOWNLOAD", isBgDownload);
                    startService(intent);
                    
                    finish();
                }
            }
        }
    }
    
    
    /** 强制更新 */
    private void forceUpdate() {
        // 检查SD卡是否可写
        if (!isSdCanWrite()) {
            // Unlike defaultUpdate, failures here return and keep the dialog open in its current
            // state.
            Toast.makeText(this,
                    getString(R.string.common_update_SDCard_unavailable), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // A missing full-package URL stops the update even when a patch URL exists, because
            // every patch failure falls back to this URL.
            if (mVersionInfo == null || TextUtils.isEmpty(mVersionInfo.getDownloadUrl())) {
                return;
            }
            // 判断本地是否已经存在全量文件并且文件md5值匹配
            String saveFileLocal = getLocalFilePath();
            // A valid full package already on disk is installed straight away and the application
            // exits.
            if (ToolsUtil.isFileExist(saveFileLocal, mVersionInfo)) {
                Log.i(TAG, "弹出窗口，直接安装");
                forceUpdateApplication(saveFileLocal);
            } else {
                Log.i(TAG, "本地apk文件不存在或者MD5不匹配");
                // 本地不存在，下载
                File file = new File(saveFileLocal);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                
                // Without network nothing happens and the current state stays. Otherwise a patch
                // download, saved to the patch path, is preferred whenever a patch URL is set; in
                // both cases the dialog then switches to DOWNLOADING.
                if(ToolsUtil.checkNetwork(this)){
                	if(TextUtils.isEmpty(mVersionInfo.getPatchDownloadUrl())){
                		download(mVersionInfo.getDownloadUrl(), getLocalFilePath());
                    	setStatus(UPDATE_STATUS.DOWNLOADING);
                	} else {
                		download(mVersionInfo.getPatchDownloadUrl(), getLocalPatchPath());
                    	setStatus(UPDATE_STATUS.DOWNLOADING);
                	}
                }
            }
        }
    }
    
    /**
     * Starts a DataTransfer download of url to saveFileLocal and keeps the returned task id. The
     * listener compares against the requested url, not remoteUrl, to tell a patch download from a
     * full one; a patch that fails to download, throws on start or fails to merge leads to a full
     * download, whose id replaces mDownloadTaskId.
     */
    private void download(final String url, final String saveFileLocal) {
        try {
            DataProcessOptions dataProcessOptions = new DataProcessOptions.Builder()
                    .fileDownloader(new BaseFileDownLoader())
                    .dataProcessor(new DefaultDataProcessorForDownFile()).build();
            mDownloadTaskId = DataTransfer.getInstance().downFile(url, saveFileLocal,
                    new IDataProcessListener() {
                        
                        @Override
                        public void onNotifyProgress(String remoteUrl, String localFilePath,
                                boolean isDownFile, long progress, long total) {
                            // Converts bytes to a whole percentage: 512 of 2048 gives 51200 / 2048
                            // = 25. total must be positive, since a long division by zero throws
                            // ArithmeticException.
                            setDownloadProgress((int) (progress * 100 / total));
                        }
                        
                        @Override
                        public void onNotifyPostFail(String remoteUrl, String localFilePath,
                                boolean isDownFile, Exception e) {
                        	// A failed patch download falls back to the full package. A failed
                        	// full download shows DOWNLOAD_FAILED and clears the task id, so
                        	// onDestroy has nothing to stop.
                        	if(TextUtils.equals(url, mVersionInfo.getPatchDownloadUrl())){
                        		download(mVersionInfo.getDownloadUrl(), getLocalFilePath());
                        	} else {
	                            setStatus(UPDATE_STATUS.DOWNLOAD_FAILED);
	                            mDownloadTaskId = "";
                        	}
                        }
                        
                        @Override
                        public void onNotifyPostExecute(String remoteUrl, String localFilePath,
                                boolean isDownFile, Object result) {
                            // When a patch URL completes, the patch is merged first, and an empty
                            // result from ToolsUtil.patch switches to the full download. Otherwise
                            // success requires a package at the full-package path that passes
                            // ToolsUtil.isFileExist: a failing file is deleted and DOWNLOAD_FAILED
                            // is shown, while a passing one is installed and the application
                            // exits.
                            if (mVersionInfo == null) {
                                LogHandler.e(TAG, "mVersionInfo is null");
                            } else if (TextUtils.equals(url, mVersionInfo.getPatchDownloadUrl())
                                    && TextUtils.isEmpty(ToolsUtil.patch(DownloadActivity.this, mVersionInfo))) {
                                // 合并补丁失败，改为下载全量包
                                download(mVersionInfo.getDownloadUrl(), getLocalFilePath());
                            } else if (!ToolsUtil.isFileExist(getLocalFilePath(), mVersionInfo)) {
                                // 非正常情况下，文件不存在或md5无法匹配
                                File file = new File(getLocalFilePath());
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                setStatus(UPDATE_STATUS.DOWNLOAD_FAILED);
                                mDownloadTaskId = "";
                            } else {
                                forceUpdateApplication(getLocalFilePath());
                                mDownloadTaskId = "";
                            }
                        }
                        
                        @Override
                        public void onNotifyBeginExecute(String remoteUrl, String localFilePath,
                                boolean isDownFile) {
                            
                        }
                    }, dataProcessOptions);
        } catch (Exception e) {
            // A download that throws on start is handled like a failed callback: a patch falls
            // back to the full package, and a full download shows the failure state.
            Logger.w(TAG, "下载失败：" + e.getMessage());
            if(TextUtils.equals(url, mVersionInfo.getPatchDownloadUrl())){
        		download(mVersionInfo.getDownloadUrl(), getLocalFilePath());
        	} else {
	            setStatus(UPDATE_STATUS.DOWNLOAD_FAILED);
	            mDownloadTaskId = "";
        	}
        }
    }
    
    /**
     * Launches the installer for the package, then exits the whole application, so the forced path
     * does not return to the dialog.
     */
    private void forceUpdateApplication(String file) {
        Tools.installApk(file, this);
        
        exitApplication();
    }
    
    // 本地存储路径
    private String getLocalFilePath() {
        // Path of the full package for this version; it is also the path checked after a patch
        // merge.
        return ToolsUtil.getLocalPathFromVersion(this, mVersionInfo);
    }
    
    // 本地Patch 存储路径
    private String getLocalPatchPath() {
        // Separate save path for patch downloads; used only when the version info has a patch URL.
        return ToolsUtil.getLocalPatchFromVersion(this, mVersionInfo);
    }
    
    /**
     * Only MEDIA_MOUNTED counts as writable; read-only mounts and absent media return false.
     */
    private boolean isSdCanWrite() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Fires the app-level exit event with an empty argument map, then closes this dialog as well.
     */
    private void exitApplication() {
        AppFactory.instance().triggerEvent(this,
                "event_exit_application", new MapScriptable<>());
        finish();
    }
    
    // 设置更新状态并切换对应界面
    private void setStatus(UPDATE_STATUS status) {
        
        // Every state starts from these five views hidden, so among them only the ones named in
        // the chosen case end up visible.
        mStatus = status;
        
        // hide all views
        mRetryLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTVProgress.setVisibility(View.GONE);
        mUnforceUpdateLayout.setVisibility(View.GONE);
        mTVDownloadFailedTip.setVisibility(View.GONE);
        
        switch (status) {
            case FORCE_UPDATE:
                // 立即更新
                mRetryLayout.setVisibility(View.VISIBLE);
                // The forced start reuses the retry layout with an "update now" label; the button
                // still calls forceUpdate.
                mBtnRetry.setText(getString(R.string.common_update_update_now));
                break;
            
            case UNFORCE_UPDATE:
                // 非强制更新
                mUnforceUpdateLayout.setVisibility(View.VISIBLE);
                break;
                
            case DOWNLOADING:
                mTVProgress.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
                
            case DOWNLOAD_FAILED:
                // 下载失败
                mRetryLayout.setVisibility(View.VISIBLE);
                
                mTVDownloadFailedTip.setVisibility(View.VISIBLE);
                // Overwrites any custom download-failure text set by setCustomUI.
                mTVDownloadFailedTip.setText(getString(R.string.common_update_download_file_failed));
                mBtnRetry.setText(getString(R.string.common_update_retry));
                break;
            default:
        }
        // after the switch, so a failed-download tip shows its divider
        tipDeviderUpdate();
    }
    
    /**
     * Shows the divider when either tip is visible. On mobile data during DOWNLOADING, the 3G tip
     * alone keeps it shown; on Wi-Fi outside DOWNLOAD_FAILED it is hidden.
     */
    private void tipDeviderUpdate() {
        if (mTV3GTip.getVisibility() == View.VISIBLE
                || mTVDownloadFailedTip.getVisibility() == View.VISIBLE) {
            mTipDevider.setVisibility(View.VISIBLE);
        } else {
            mTipDevider.setVisibility(View.GONE);
        }
    }
}
