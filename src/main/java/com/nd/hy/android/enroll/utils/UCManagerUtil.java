/*
 * Reads the current user's token, id, nickname and avatar from the shared UCManager. Each getter
 * checks isUserLogin first and returns an empty string when no user is logged in.
 */
package com.nd.hy.android.enroll.utils;

import com.nd.smartcan.accountclient.UCManager;

/**
 * Function: 个人信息工具类
 */
public class UCManagerUtil {
    public static String getUserToken() {
        String token = "";
        if (isUserLogin()) {
            token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        }
        return token;

    }

    public static String getUserId() {
        String userId = "";
        if (isUserLogin()) {
            userId = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return userId;

    }


    public static String getNickName() {
        String userName = "";
        if (isUserLogin()) {
            // String.valueOf turns a null nickname into the text "null", not an empty string.
            userName = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getNickName());
        }
        return userName;
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isUserLogin() {
        // Logged in means only that a current user object exists; no token is checked here.
        if (UCManager.getInstance().getCurrentUser() != null) {
            return true;
        }
        return false;
    }

    public static String getUserAvatar() {
        String userAvatar = "";
        if (isUserLogin()) {
            userAvatar = UCManager.getInstance().getCurrentUser().getUser().getAvatar("", 0);
        }
        return userAvatar;
    }
}
