package com.nd.android.sdp.netdisk.sdk.Transmit.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;

/**
 * Turns exceptions from transfer threads into a failed state and an onException call on the given
 * looper.
 */
class TransmitHandler extends Handler {
    /** 用于接传输线程异常 */
    public static final int HANDLE_ERROR = 111111;

    final BaseTransmitTask task;

    TransmitHandler(BaseTransmitTask task , Looper looper ) {
        super(looper);
        this.task = task;
    }

    /** 消息处理 */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case HANDLE_ERROR: {
                // For HANDLE_ERROR, msg.obj must hold an Exception, or this cast throws.
                Exception ex = (Exception) msg.obj;
                // The listener is read before the failed state ends the task, since the manager
                // then removes the task and clears its listener.
                TransmitTask.TransmitListener listener = this.task.listener;
                // The state is set first, so onException already sees the failed state on the dentry.
                task.updateState(TransmitDentry.TRANSMIT_STATE_FAILD);
                if (listener != null) {
                    listener.onException(this.task.dentry, ex);
                }
                break;
            }
            default:
                break;
        }
    }
}
