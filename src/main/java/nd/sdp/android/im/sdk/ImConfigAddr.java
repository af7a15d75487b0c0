package nd.sdp.android.im.sdk;

/**
 * IM配置服务地址
 */
public final class ImConfigAddr {

    /**
     * 请求链接地址
     */
    private static String sService;

    /**
     * 获取链接地址
     * @return 链接地址
     */
    public static String getService() {
        // Null until EnvironmentConfig.setEnvinmentConfig has run.
        return sService;
    }

    /**
     * 设置链接地址
     * @param service 链接地址
     */
    public static void setService(String service) {
        ImConfigAddr.sService = service;
    }
}
