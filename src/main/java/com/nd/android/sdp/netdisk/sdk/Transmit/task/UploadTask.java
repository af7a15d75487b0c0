/*
 * Runs one upload on its own thread through DentryRemoteApi.upload and turns its callbacks into
 * record updates. Unlike the download task, it passes on progress at every callback. On completion
 * the server's String result is parsed into a NetDiskDentry for onCompleted, first with Jackson
 * and then with DentryParser, and the record is then marked successful. start launches the thread
 * at most once per task; cancel interrupts it and fails a transfer that is still running.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.task;

import android.os.Message;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.utils.DentryParser;
import com.nd.android.sdp.netdisk.sdk.common.api.DentryRemoteApi;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

/**
 * 上传任务
 */
public class UploadTask extends BaseTransmitTask implements IDataProcessListener {
    private UploadThread uploadThread;

    public UploadTask(TransmitDentry dentry) {
        super(dentry);
    }

    @Override
    public boolean start() {
        if( uploadThread == null ){
            uploadThread = new UploadThread();
            uploadThread.start();
        }
        return true;
    }

    @Override
    public void cancel() {
        if( uploadThread != null ){
            uploadThread.interrupt();
        }
        // A record that is already paused or finished keeps its state after cancel.
        if( this.dentry.getState() == TransmitDentry.TRANSMIT_STATE_TRANSMITING ){
            updateState( TransmitDentry.TRANSMIT_STATE_FAILD );
        }
    }

    @Override
    public void onNotifyBeginExecute(String url, String biz_id, boolean bDownload) {

    }

    @Override
    public void onNotifyProgress(String url, String biz_id, boolean bDownload, long cur, long total) {
        // There is no throttling here: every callback sets the transmitted size and notifies.
        updateProgress( cur , total );
    }

    @Override
    public void onNotifyPostFail(String url, String biz_id, boolean bDownload, Exception ex) {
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
        /*
        上传完成后返回值
         */
        if( result != null && result instanceof String ){
            try {
                ObjectMapper mapper = new ObjectMapper();
                // The JSON is mapped straight onto Dentry; malformed JSON or, under Jackson's
                // default settings, an unknown property throws and falls to the catch below.
                Dentry resultDentry = mapper.readValue( (String)result  , Dentry.class );
                NetDiskDentry netDiskDentry = new NetDiskDentry();
                // The parsed Dentry is copied into a NetDiskDentry, the type handed to the
                // listener.
                netDiskDentry.setFromDentry( resultDentry );
                if( listener != null ){
                    listener.onCompleted( this.dentry , netDiskDentry );
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // If DentryParser also gives null, onCompleted is not called at all.
                Dentry resultDentry = DentryParser.parse( (String)result  );
                if( resultDentry != null ){
                    NetDiskDentry netDiskDentry = new NetDiskDentry();
                    netDiskDentry.setFromDentry( resultDentry );
                    if( listener != null ){
                        listener.onCompleted( this.dentry , netDiskDentry );
                    }
                }
            }
        }
        // Success is set after onCompleted, so a listener inside onCompleted still sees the earlier
        // state.
        updateState(TransmitDentry.TRANSMIT_STATE_SUCCESS);
    }

    private class UploadThread extends Thread{
        @Override
        public void run() {
            try{
                String localPath = dentry.getLocalPath();
                // The upload name is the last segment after "/": "/sdcard/docs/a.txt" gives
                // "a.txt", and a path with no slash is used whole. A null local path throws here
                // and reaches the handler like any other failure.
                String[] paths = localPath.split("/");
                DentryRemoteApi.upload( localPath  , paths[paths.length - 1] , dentry.getRemotePath() , UploadTask.this );
            }catch ( Exception e ){
                // The exception is sent to the main-looper handler, which marks the task failed
                // and calls onException.
                Message msg = handler.obtainMessage();
                msg.what = TransmitHandler.HANDLE_ERROR;
                msg.obj = e;
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        }

    }
}
