package nd.sdp.android.im.sdk.im.loginDetail;

import com.nd.sdp.core.aidl.LoginDetailItem;

/**
 * 当前用户在一个终端上的登录
 */
public class LoginDetailInfo {
    private final Platform mPlatform;
    private final long mLoginTime;
    private final String mIp;
    private final String mDeviceName;

    public LoginDetailInfo(LoginDetailItem item) {
        mPlatform = Platform.getByType(item.getPlatform());
        mLoginTime = item.getLoginDetail().getLoginTime();
        mIp = item.getLoginDetail().getIp();
        mDeviceName = item.getLoginDetail().getDeviceName();
    }

    public Platform getPlatform() {
        return mPlatform;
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
