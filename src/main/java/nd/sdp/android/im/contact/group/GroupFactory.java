/*
 * Holds three static group service settings: the group base address, the entity-group base address
 * and the avatar service. Each stays null until its setter runs. The class also builds a
 * GroupOperator for a context and user uri.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;

/**
 * 群服务地址与群操作对象
 */
public final class GroupFactory {
    private static String sBaseUrlGroup;
    private static String sBaseUrlEntityGroup;
    private static String sGroupAvatarService;

    private GroupFactory() {
    }

    public static void setBaseUrlGroup(String url) {
        sBaseUrlGroup = url;
    }

    public static String getBaseUrlGroup() {
        return sBaseUrlGroup;
    }

    public static void setBaseUrlEntityGroup(String url) {
        sBaseUrlEntityGroup = url;
    }

    public static String getBaseUrlEntityGroup() {
        return sBaseUrlEntityGroup;
    }

    public static void setGroupAvatarService(String service) {
        sGroupAvatarService = service;
    }

    public static String getGroupAvatarService() {
        return sGroupAvatarService;
    }

    /**
     * Returns a new operator on each call; GroupOperator reads the group base address from here
     * for every request, so setBaseUrlGroup must run before any of its network calls.
     */
    public static GroupOperator getGroupOperator(Context context, String uri) {
        return new GroupOperator(context, uri);
    }
}
