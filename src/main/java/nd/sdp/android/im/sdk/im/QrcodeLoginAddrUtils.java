/*
 * Keeps one process-wide address for the QR-code login service; it is null until setBaseUrl is
 * called.
 */
package nd.sdp.android.im.sdk.im;

/**
 * 扫码登录服务地址
 */
public final class QrcodeLoginAddrUtils {
    private static String sAddress;

    private QrcodeLoginAddrUtils() {
    }

    public static void setBaseUrl(String address) {
        sAddress = address;
    }

    public static String getBaseUrl() {
        return sAddress;
    }
}
