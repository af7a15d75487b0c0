/*
 * Static user state: the current user id is read live from the account manager on each call, while
 * the cached id and the ready flag are plain statics that callers set and read.
 */
package com.nd.module_cloudalbum.sdk.data;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

public final class UserContext {

    private static String cachedUserId;

    private static boolean ready;

    public static boolean isCurrentUser(String userId) {
        // The comparison ignores case, and a null or empty id never counts as the current user.
        return !TextUtils.isEmpty(userId) && userId.equalsIgnoreCase(getCurrentUserId());
    }

    public static String getCurrentUserId() {
        return String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
    }

    public static void setCachedUserId(String cachedUserId) {
        UserContext.cachedUserId = cachedUserId;
    }

    public static String getCachedUserId() {
        return cachedUserId;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        UserContext.ready = ready;
    }
}
