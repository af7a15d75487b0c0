// Stand-in for the ND platform library com.nd.smartcan.frame: a service that downloads on command (create/stop) through DataTransfer, on any network, and broadcasts each task's state under its task id.
package com.nd.smartcan.frame.downservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.HashMap;
import java.util.Map;

public class CommonDownService extends Service {

    /** 任务 id -> DataTransfer 的任务 id */
    private final Map<String, String> mTransfers = new HashMap<String, String>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final String taskId = intent.getStringExtra("key_down_order_task_id");
        String order = intent.getStringExtra("key_down_order_code");
        if ("value_order_code_status_stop".equals(order)) {
            String transfer = mTransfers.remove(taskId);
            if (transfer != null) {
                DataTransfer.getInstance().stop(transfer);
            }
        } else if ("value_order_code_status_create".equals(order) && !mTransfers.containsKey(taskId)) {
            final String url = intent.getStringExtra("key_remote_down_url");
            final long interval = intent.getLongExtra("key_broadcast_time", 0);
            mTransfers.put(taskId, DataTransfer.getInstance().downFile(url,
                    intent.getStringExtra("key_remote_down_file_path"), new IDataProcessListener() {
                        private long mLastBroadcast;

                        @Override
                        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
                            broadcast(taskId, url, CommonDownServiceConstant.DOWNLOAD_STATUS.BEGIN, 0, 0);
                        }

                        @Override
                        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile,
                                                     long progress, long total) {
                            long now = SystemClock.elapsedRealtime();
                            if (now - mLastBroadcast >= interval) {
                                mLastBroadcast = now;
                                broadcast(taskId, url, CommonDownServiceConstant.DOWNLOAD_STATUS.DOWNLOADING, progress, total);
                            }
                        }

                        @Override
                        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile,
                                                        Object result) {
                            mTransfers.remove(taskId);
                            broadcast(taskId, url, CommonDownServiceConstant.DOWNLOAD_STATUS.FINISH, 0, 0);
                        }

                        @Override
                        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile,
                                                     Exception e) {
                            mTransfers.remove(taskId);
                            broadcast(taskId, url, CommonDownServiceConstant.DOWNLOAD_STATUS.FAIL, 0, 0);
                        }
                    }));
        }
        return START_NOT_STICKY;
    }

    private void broadcast(String taskId, String url, CommonDownServiceConstant.DOWNLOAD_STATUS status,
                           long progress, long total) {
        Intent intent = new Intent(taskId);
        intent.setPackage(getPackageName());
        intent.putExtra("broadcast_download_status", status);
        intent.putExtra("broadcast_long_progress", progress);
        intent.putExtra("broadcast_long_total", total);
        intent.putExtra("broadcast_string_key_remote_url", url);
        sendBroadcast(intent);
    }
}
