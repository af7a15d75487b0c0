/*
 * Connection states reported by the IM SDK. translateStatus builds them from transport-layer
 * states, and notifyConnectStatus pushes them to the message dispatcher.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.util.Log;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;

public enum IMConnectionStatus {

    /**
     * 连接
     */
    CONNECT(1),
    /**
     * 正在连接
     */
    CONNECTING(2),
    /**
     * 正在接收
     */
    RECEIVING(3),
    /**
     * 断开连接
     */
    DISCONNECT(4);

    private int mValue;

    IMConnectionStatus(int value) {
        mValue = value;
    }

    public void notifyConnectStatus(){
        // Hands this constant to the shared MessageDispatcher instance.
        MessageDispatcher.instance.onIMConnectionStatusChanged(this);
    }

    public static IMConnectionStatus translateStatus(IMConnectionLayerStatus status) {
        IMConnectionStatus st;
        Log.d("IMConnectionStatus", "status:" + status);
        switch (status) {
            case Connected:
                // A live connection counts as CONNECT only after MessageCompleteManager reports
                // completion; until then it is reported as RECEIVING.
                if (MessageCompleteManager.INSTANCE.isCompleteFinished()) {
                    st = CONNECT;
                } else {
                    st = RECEIVING;
                }
                break;
            case Disconnected:
                st = DISCONNECT;
                break;
            case Connecting:
                st = CONNECTING;
                break;
            // Any other transport status is treated as disconnected. A null status throws
            // NullPointerException at the switch.
            default:
                st = DISCONNECT;
                break;
        }
        return st;
    }


    public int getValue() {
        return mValue;
    }
}
