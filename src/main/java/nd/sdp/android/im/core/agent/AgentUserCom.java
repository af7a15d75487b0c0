/*
 * Holds two static settings for agent users: the service base URL and the name of the content
 * service that holds agent avatars. Both are null until they are set.
 */
package nd.sdp.android.im.core.agent;

/**
 * 智能体服务地址, 智能体头像所在的内容服务名
 */
public final class AgentUserCom {
    private static String sBaseUrl;
    private static String sAgentAvatarService;

    private AgentUserCom() {
    }

    public static void setBaseUrl(String url) {
        sBaseUrl = url;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static void setAgentAvatarService(String service) {
        sAgentAvatarService = service;
    }

    public static String getAgentAvatarService() {
        return sAgentAvatarService;
    }
}
