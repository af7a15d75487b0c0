/*
 * Drives one upload pass for the stored exceptions. It moves the work off the main thread, checks
 * connectivity and the timing rules, then sends batches until the table is empty or a send fails.
 * After each successful batch it deletes as many of the oldest rows as getDataFromDb put in that
 * batch. When no upload happens, deleteEarlierData trims the table instead.
 */
package com.nd.android.exception;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Log;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.concurrent.Executor;

/**
 * 异常上传类
 */
public class ExceptionUploader {
    private static final String TAG = "ExceptionUploader";

    /**
     * 设置 {@link Executor} 并开始上传任务
     *
     * @param executor 上传任务所用
     */
    public static void startUploadService(Executor executor) {
        // The executor goes to ExceptionReporterUtils for storing exceptions; the upload itself
        // does not run on it.
        ExceptionReporterUtils.setExecutor(executor);
        uploadException();
    }

    /**
     * 开始上传操作
     */
    private static void uploadException() {
        Looper mainLooper = Looper.getMainLooper();
        // On the main thread the database and network work moves to a new thread; otherwise it
        // runs on the caller's thread.
        if (mainLooper == Looper.myLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upload();
                }
            }).start();
        } else {
            upload();
        }
    }

    /**
     * 上传操作
     */
    private static void upload() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            Log.w(TAG, "无法获取context");
            return;
        }

        boolean isNetworkConnected = ExceptionReporterUtils.isNetworkConnected(context);
        boolean isWifiConnected = ExceptionReporterUtils.isWifiConnected(context);

        // Uploads only when some network is connected and Wi-Fi is connected.
        if (isNetworkConnected && isWifiConnected) {
            Log.i(TAG, "网络可用并且是wifi");
            if (ExceptionReporterUtils.canUpload(context)) {
                while (DatabaseHelper.instance(context).getCount() > 0) {
                    boolean isSucceed = ExceptionReporterUtils.upload(context);
                    if (isSucceed) {
                        // 上传成功，删除上传过的数据
                        SQLiteDatabase db = DatabaseHelper.instance(context).getWritableDatabase();
                        // Deletes the oldest getUpdateCount rows, which match the batch just read
                        // in the same _id order.
                        db.execSQL("delete from table_report_exception where _id in (select _id from table_report_exception order by _id asc limit 0," + ExceptionReporterUtils.getUpdateCount() + ")");

                        Log.i(TAG, "异常上传成功，共上传 " + ExceptionReporterUtils.getUpdateCount() + " 条数据");

                        // 记录上传时间
                        ExceptionReporterUtils.setLastUploadTime(context);
                    } else {
                        Log.w(TAG, "异常上传失败，退出");
                        break;
                    }
                }
            } else {
                // wifi可用，但本次不符合上报规则，只保留最近的10000条数据
                ExceptionReporterUtils.deleteEarlierData(context, Constant.DB_LIMIT_COUNT);
            }
        } else {
            Log.w(TAG, "网络不可用");
            ExceptionReporterUtils.deleteEarlierData(context, Constant.DB_LIMIT_COUNT);
        }
    }

}
