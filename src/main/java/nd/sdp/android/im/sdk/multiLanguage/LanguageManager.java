/*
 * Holds, in one instance built when the class loads, the base url of the language resource
 * service. The url is null until setResourceDaoBaseUrl is called.
 */
package nd.sdp.android.im.sdk.multiLanguage;

/**
 * 多语言资源服务的地址
 */
public final class LanguageManager {
    private static final LanguageManager INSTANCE = new LanguageManager();
    private String mResourceDaoBaseUrl;

    private LanguageManager() {
    }

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public void setResourceDaoBaseUrl(String url) {
        mResourceDaoBaseUrl = url;
    }

    public String getResourceDaoBaseUrl() {
        return mResourceDaoBaseUrl;
    }
}
