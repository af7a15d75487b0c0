/*
 * Keeps the SDK's Android context and the current user's uid in static fields. Until setUid runs
 * the uid is 0, so getCurrentUri returns "0" and the contact database name is built from that.
 */
package nd.sdp.android.im.core;

import android.content.Context;

/**
 * SDK 的上下文与当前登录用户
 */
public final class IMSDKGlobalVariable {
    private static Context sContext;
    private static long sUid;

    private IMSDKGlobalVariable() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static long getUid() {
        return sUid;
    }

    public static void setUid(long uid) {
        sUid = uid;
    }

    /**
     * 当前用户在 IM 中的 uri, 即其 uid
     */
    public static String getCurrentUri() {
        return String.valueOf(sUid);
    }
}
