/*
 * Shared base for transfer tasks: it keeps the record being moved, an optional listener and a
 * handler bound to the main looper of the SDK context, which subclasses' worker threads use to
 * report exceptions. updateState and updateProgress write the new value onto the record first and
 * then tell the listener, if any.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.task;

import android.os.Handler;

import com.nd.android.sdp.netdisk.sdk.SdkContext;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.Transmit.task.TransmitTask;

/**
 * 传输基础任务，处理任务相关常用操作
 */
public abstract class BaseTransmitTask implements TransmitTask {
    protected TransmitDentry dentry;
    protected TransmitListener listener;
    protected Handler handler;

    public BaseTransmitTask(TransmitDentry dentry) {
        handler = new TransmitHandler( this , SdkContext.getContext()
                .getMainLooper() );
        this.dentry = dentry;
    }

    /**
     * 设置监听器
     */
    @Override
    public void setListener(TransmitListener listener) {
        this.listener = listener;
    }

    protected void updateState(int state) {
        // The old state is read before the write so the listener receives both old and new.
        int oldState = this.dentry.getState();
        this.dentry.setState(state);
        if (this.listener != null) {
            this.listener.onStateChanged(this.dentry, oldState, state);
        }
    }

    protected void updateProgress(long cur , long total) {
        // Only cur is stored on the record; total is just passed through to the listener.
        this.dentry.setTransmitSize(cur);
        if (this.listener != null) {
            this.listener.onProgress(this.dentry, cur , total );
        }
    }

    @Override
    public TransmitDentry getDentry() {
        return this.dentry;
    }
}
