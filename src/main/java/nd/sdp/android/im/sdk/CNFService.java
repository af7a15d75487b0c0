/*
 * Process-wide static holder for the meeting service address; getMeetingAddr returns null until
 * setMeetingAddr is called.
 */
package nd.sdp.android.im.sdk;

/**
 * 会议服务地址
 */
public final class CNFService {
    private static String sAddress;

    private CNFService() {
    }

    public static void setMeetingAddr(String address) {
        sAddress = address;
    }

    public static String getMeetingAddr() {
        return sAddress;
    }
}
