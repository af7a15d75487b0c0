/*
 * Stateless static helper; applyAuth reads the current user from UCManager again on each call.
 */
package com.nd.module_cloudalbum.sdk.data;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * 给每个请求加上当前用户的身份(UC 的 MAC 认证头, 带用户 id). 未登录时不加.
 */
public final class ResourceAuthHelper {

    private ResourceAuthHelper() {
    }

    public static void applyAuth(ClientResource clientResource) {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        // Both the current user and its user object must be present. Otherwise the request is left
        // unchanged and is sent with no Authorization header.
        if (currentUser != null && currentUser.getUser() != null) {
            // The uid is written inside double quotes within the header value.
            clientResource.setRequestHead("Authorization", "MAC id=\"" + currentUser.getUser().getUid() + "\"");
        }
    }
}
