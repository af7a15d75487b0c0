/*
 * Estimates server time from an offset to the device clock that is saved at login.
 */
package nd.sdp.android.im.core.im.imCore.codec;

/**
 * 服务器时间: 登录时记下与本机时间的差
 */
public final class IMSGlobalVariable {
    private static final IMSGlobalVariable INSTANCE = new IMSGlobalVariable();
    private volatile long mServerTimeOffset;

    private IMSGlobalVariable() {
    }

    public static IMSGlobalVariable getInstance() {
        return INSTANCE;
    }

    public void setServerTime(long serverTime) {
        // Example: server time 1000 at local time 900 gives an offset of 100, so later reads add
        // 100. Before this is called the offset is 0.
        mServerTimeOffset = serverTime - System.currentTimeMillis();
    }

    public long computeServertime() {
        return System.currentTimeMillis() + mServerTimeOffset;
    }
}
