/*
 * Process-wide static holder for the message history service address; the getter returns null
 * until the setter runs.
 */
package nd.sdp.android.im.sdk;

/**
 * 消息历史服务地址
 */
public final class HistoryMsgAddrUtils {
    private static String sAddress;

    private HistoryMsgAddrUtils() {
    }

    public static void setHistoryMsgService(String address) {
        sAddress = address;
    }

    public static String getHistoryMsgService() {
        return sAddress;
    }
}
