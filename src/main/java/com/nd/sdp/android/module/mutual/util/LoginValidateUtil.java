/*
 * Gate for actions that need a signed-in user: returns true when someone is logged in, otherwise
 * opens the login page and returns false.
 */
package com.nd.sdp.android.module.mutual.util;

import android.support.v4.app.FragmentManager;

import com.nd.sdp.android.mutual.frame.view.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 需要登录的操作：已登录时通过，否则打开登录页
 */
public class LoginValidateUtil {

    public static final String LOGIN_PAGE = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false";

    public static boolean loginValidate(FragmentManager fragmentManager) {
        if (UCManagerUtil.isUserLogin()) {
            return true;
        }
        // Callers should stop their action on false; nothing here resumes it after the user logs
        // in.
        AppFactory.instance().goPage(AppContextUtils.getContext(), LOGIN_PAGE);
        return false;
    }
}
