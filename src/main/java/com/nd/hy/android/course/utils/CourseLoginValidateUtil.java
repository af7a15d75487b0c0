/*
 * Checks login before an action and, when the user is not logged in, either asks through a confirm
 * dialog or opens the login page directly. Both loginValidate overloads return the login state
 * they read, so callers go on only when it is true; the prompt is a side effect.
 */
package com.nd.hy.android.course.utils;

import android.support.v4.app.FragmentManager;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.widget.dialog.CommonConfirmDlg;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 登陆判断
 */
public class CourseLoginValidateUtil {

    /**
     * Shows the confirm dialog through the given FragmentManager, while the overload without
     * arguments skips the dialog.
     */
    public static boolean loginValidate(FragmentManager fragmentManager) {
        boolean isLogin = UCManagerUtil.isUserLogin();
        if (!isLogin) {
            showLoginDialog(fragmentManager);
        }
        return isLogin;
    }

    public static boolean loginValidate() {
        boolean isLogin = UCManagerUtil.isUserLogin();
        if (!isLogin) {
            showUcLogin();
        }
        return isLogin;
    }

    /**
     * 显示未登陆
     */
    public static void showLoginDialog(FragmentManager fragmentManager) {
        // The builder leaves creating the dialog to safeShowDialogFragment, which gets
        // CommonConfirmDlg.TAG as the tag.
        CourseViewUtil.safeShowDialogFragment(fragmentManager, new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getLoginConfirmDlg();
            }
        }, CommonConfirmDlg.TAG);
    }

    /**
     * 登陆提示弹窗
     */
    private static CommonConfirmDlg getLoginConfirmDlg() {
        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setTitle(R.string.course_login_validate_title);
        loginConfirmDlg.setContent(R.string.course_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.course_login_validate_right_text);
        // The left button only dismisses; the right button dismisses and then opens the login
        // page; the single-click callback does nothing.
        loginConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                loginConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                loginConfirmDlg.dismiss();
                showUcLogin();
            }
        });
        return loginConfirmDlg;
    }

    /**
     * 显示UC登陆
     */
    private static void showUcLogin() {
        AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }
}
