/*
 * Receives each change in the local database upgrade as a status plus a text.
 */
package nd.sdp.android.im.sdk.im.observer;

/**
 * IM 本地库升级的进度: 进行中(msg 为进度)、成功或失败
 */
public interface IIMDbUpgradeListener {
    enum UPGRADE_STATUS {
        PROGRESS, SUCCESS, FAIL
    }

    void onUpgradeStatusChanged(UPGRADE_STATUS status, String msg);
}
