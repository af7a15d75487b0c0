/*
 * Holds one process-wide volatile flag. initSubscription clears it, onCompleteFinished sets it,
 * and isCompleteFinished reports it, so callers can poll from any thread.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

/**
 * 登录后离线消息是否已收完(服务端在登录回应前送出离线消息)
 */
public enum MessageCompleteManager {
    INSTANCE;

    private volatile boolean mCompleteFinished;

    public void initSubscription() {
        mCompleteFinished = false;
    }

    public void onCompleteFinished() {
        mCompleteFinished = true;
    }

    public boolean isCompleteFinished() {
        return mCompleteFinished;
    }
}
