/*
 * Holds the public-account service's base URL in a static field, which stays null until setBaseUrl
 * runs.
 */
package nd.sdp.android.im.contact.psp.core;

/**
 * 公众号服务地址
 */
public final class OAComFactory {
    private static String sBaseUrl;

    private OAComFactory() {
    }

    public static void setBaseUrl(String url) {
        sBaseUrl = url;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }
}
