/*
 * Copies one LoginDetailItem into plain fields once, when the object is built, so later reads do
 * not go back to the item.
 */
package nd.sdp.android.im.sdk.im.loginDetail;

import com.nd.sdp.core.aidl.LoginDetailItem;

/**
 * 当前用户在一个终端上的登录
 */
public class LoginDetailInfo {
    /**
     * 终端的平台与客户端版本(版本中有空格的老客户端不能被强制下线)
     */
    public final Platform platform;
    public final String version;
    private final long mLoginTime;
    private final String mIp;
    private final String mDeviceName;

    public LoginDetailInfo(LoginDetailItem item) {
        // A platform type with no constant, such as 9, becomes UNKNOWN through Platform.getByType.
        platform = Platform.getByType(item.getPlatform());
        // A missing version is stored as an empty string, so version is never null and can be
        // searched without a null check.
        version = item.getLoginDetail().getVersion() == null ? "" : item.getLoginDetail().getVersion();
        mLoginTime = item.getLoginDetail().getLoginTime();
        mIp = item.getLoginDetail().getIp();
        mDeviceName = item.getLoginDetail().getDeviceName();
    }

    public Platform getPlatform() {
        return platform;
    }

    public long getLoginTime() {
        return mLoginTime;
    }

    public String getIp() {
        return mIp;
    }

    public String getDeviceName() {
        return mDeviceName;
    }
}
