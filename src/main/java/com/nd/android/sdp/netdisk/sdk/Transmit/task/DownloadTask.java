/*
 * Runs one download on its own thread through DentryRemoteApi.download, with the task itself as
 * the progress listener. The callbacks become record updates: throttled progress, failed on error,
 * success on completion. Exceptions thrown by the call itself go to the handler, which marks the
 * failure on the main looper. cancel interrupts the thread and marks a still-running transfer
 * failed.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.task;

import android.os.Message;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.api.DentryRemoteApi;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

/**
 * 下载任务
 */
public class DownloadTask extends BaseTransmitTask implements IDataProcessListener {
    private long lastNotifiedSize = 0;
    private DownloadThread downloadThread;

    public DownloadTask(TransmitDentry dentry) {
        super(dentry);
    }

    @Override
    public boolean start() {
        // The thread field is never cleared, so a later start, even after the transfer ended,
        // launches nothing and still returns true.
        if (downloadThread == null) {
            downloadThread = new DownloadThread();
            downloadThread.start();
        }
        return true;
    }

    @Override
    public void cancel() {
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
        // Only a running transfer is moved to failed; paused, successful or already failed records
        // keep their state.
        if( this.dentry.getState() == TransmitDentry.TRANSMIT_STATE_TRANSMITING ){
            updateState( TransmitDentry.TRANSMIT_STATE_FAILD );
        }
    }

    @Override
    public void onNotifyBeginExecute(String url, String biz_id, boolean bDownload) {

    }

    @Override
    public void onNotifyProgress(String url, String biz_id, boolean bDownload, long cur, long total) {
        // 每前进总大小的1/40才通知一次
        if( cur - lastNotifiedSize >= (total/40) ){
            lastNotifiedSize = cur;
            updateProgress( cur , total );
        }
    }

    @Override
    public void onNotifyPostFail(String url, String biz_id, boolean bDownload, Exception ex) {
        // This failure path does not go through the handler. A null ex still marks the task failed
        // but skips onException.
        // The listener is read before the failed state ends the task, since the manager then
        // removes the task and clears its listener.
        TransmitListener failListener = listener;
        updateState( TransmitDentry.TRANSMIT_STATE_FAILD );
        if( ex != null && failListener != null ){
            failListener.onException( this.dentry , ex );
        }
    }

    @Override
    public void onNotifyPostExecute(String url, String biz_id, boolean bDownload, Object result) {
        // Nothing is parsed and onCompleted is not called for downloads; only the state changes.
        updateState(TransmitDentry.TRANSMIT_STATE_SUCCESS);
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                DentryRemoteApi.download(  dentry.getLocalPath(), dentry.getDentryId() , dentry.getRemotePath() , DownloadTask.this );
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = TransmitHandler.HANDLE_ERROR;
                msg.obj = e;
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }
}
