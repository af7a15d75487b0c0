/*
 * Default update callback that turns failure codes into toast messages and installs a downloaded
 * package. onAppUpdateFailed chooses a string resource for each code and lets a missing network
 * connection override it. For DOWNLOAD_MANAGER_ERROR it also opens the downloads provider's
 * settings page two seconds later. onAppUpdateSuccess either records a background-download time in
 * AppUpdate, which reopens its check window, or resets that time and installs the apk on the main
 * thread.
 */
package com.nd.android.common.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datatransfer.utils.EvnUtils;

/**
 * 默认回调接口.
 */

public class DefaultAppUpdateListener implements IAppUpdateListener {
    /**
     * 日志TAG
     */
    private final static String TAG = "DefaultAppUpdateListener";

    private Context mContext;

    /**
     * 失败是否提示errcode
     */
    private boolean mbShowErrorToast = true;


    public DefaultAppUpdateListener(Context context) {
        mContext = context;
    }


    /**
     * With bError false, failures are not toasted or logged and the settings page is not opened.
     */
    public DefaultAppUpdateListener(Context context, boolean bError) {
        mContext = context;
        mbShowErrorToast = bError;

    }

    @Override
    public void onAppUpdateFailed(String code, String msg) {
        if (mbShowErrorToast) {
            String sErr = "";
            String newCode = code;
            // A null or empty code becomes "" so the equals chain cannot throw; any code not
            // listed, such as an HTTP status like "404", gets the network-error text.
            if (TextUtils.isEmpty(newCode)) {
                newCode = "";
            }
            if (newCode.equals("NO_NEW_VERSION")) {
                sErr = mContext.getString(R.string.common_update_check_update_error_latest_version);
            } else if (newCode.equals("PARSE_DATA_ERROR")) {
                sErr = mContext.getString(R.string.common_update_check_update_error_json);
            } else if (newCode.equals("HAVE_DOWNING")) {
                sErr = mContext.getString(R.string.common_update_check_update_error_downloading);
            } else if (newCode.equals("OTHER_ERROR")) {
                sErr = mContext.getString(R.string.common_update_check_update_error_others);
            } else if (newCode.equals("DOWNLOAD_MANAGER_ERROR")) {
                sErr = mContext.getString(R.string.common_update_turn_on_download_manager);
            } else if (newCode.equals("FILE_ERROR")) {
                sErr = mContext.getString(R.string.common_update_file_error);
            } else {
                sErr = mContext.getString(R.string.common_update_check_update_error_network);
            }

            //网络不可用时优先提示网络问题
            if (!EvnUtils.isNetworkAvailable(mContext)) {
                sErr = mContext.getString(R.string.common_update_network_unavailable);
            }
            Toast.makeText(mContext, sErr, Toast.LENGTH_SHORT).show();

            LogHandler.e(TAG, "code: " + code + ", msg:" + msg);

            // 打开下载管理器权限设置页面
            if (newCode.equals("DOWNLOAD_MANAGER_ERROR")) {
                // new Handler() binds to the calling thread's Looper, so this path needs a caller
                // thread that has one.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    public void run() {
                        try {
                            String packageName = "com.android.providers.downloads";
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("package:" + packageName));
                            mContext.startActivity(intent);
                            // Resets the check code so the next check for the same version is not
                            // suppressed as a repeat.
                            AppUpdate.instance().initCheckCode();
                        } catch (Exception e) {
                            Toast.makeText(mContext,
                                    mContext.getString(R.string.common_update_turn_on_download_manager),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }, 2000);
            }
        }
    }

    //下载成功回调, 参数为安装包路径或后台下载标记
    @Override
    public void onAppUpdateSuccess(final String apkPath) {
        // The "back_down_tag" marker means a background download; its time lets
        // AppUpdate.shouldBeginCheck start a check within one expiry period.
        if (apkPath != null
                && "back_down_tag".equals(apkPath)) {
            AppUpdate.instance().setLastDownFileTime(System.currentTimeMillis());
            Logger.i(TAG, "后台下载成功，记录一下时间---------" + AppUpdate.instance().getLastDownFileTime());
        } else {
            // Resetting to 0 closes that window again.
            AppUpdate.instance().setLastDownFileTime(0); //重置时间
            String info = "downloading apk success, path: " + apkPath;
            LogHandler.d(TAG, info);
            if (!TextUtils.isEmpty(apkPath)) {

                //切换到主线程执行安装
                Handler handler = new Handler(mContext.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        Tools.installApk(apkPath, mContext);
                    }
                });
            }
        }
    }
}
