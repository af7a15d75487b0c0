/*
 * Keeps the friend service base address in one static field, which stays null until setBaseUrl is
 * called.
 */
package nd.sdp.android.im.contact.friend;

/**
 * 好友服务地址
 */
public final class FriendFactory {
    private static String sBaseUrl;

    private FriendFactory() {
    }

    public static void setBaseUrl(String url) {
        sBaseUrl = url;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }
}
