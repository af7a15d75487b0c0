/*
 * Fetches the current user's roles through the framework's RestDao, which returns the parsed
 * result directly and so blocks until the response arrives. A null result means no logged-in user,
 * no configuration, or a failed request. An empty list means the response carried no items.
 */
package com.nd.sdp.android.webstorm.utils;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.webstorm.WebStorm;
import com.nd.sdp.android.webstorm.model.UserRole;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Collections;
import java.util.List;

/**
 * 网页容器的远程请求
 */
public final class WebStormUtils {
    private static final String TAG = "WebStormUtils";

    private WebStormUtils() {
    }

    /**
     * 当前用户的角色: GET {baseUrl}v1/users/{uid}/roles; 未登录或请求失败时为 null
     */
    public static List<UserRole> getUserRolesFromRemote() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || WebStorm.config() == null) {
            return null;
        }
        try {
            RoleList roles = new RestDao<RoleList>() {
                @Override
                protected String getResourceUri() {
                    // The resource URI is the configured base URL; the full request address is
                    // built separately in the get call.
                    return WebStorm.config().baseUrl();
                }
            }.get(WebStorm.config().baseUrl() + "v1/users/" + user.getUser().getUid() + "/roles", null, RoleList.class);
            // A missing body or items array yields an empty list, not null, so null comes only
            // from the early return or a DaoException.
            return roles == null || roles.items == null ? Collections.<UserRole>emptyList() : roles.items;
        } catch (DaoException e) {
            Log.w(TAG, "roles: " + e.getMessage());
            return null;
        }
    }

    /**
     * Wire wrapper for the roles response: only the items array is read and other fields are
     * ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class RoleList {
        @JsonProperty("items")
        public List<UserRole> items;
    }
}
