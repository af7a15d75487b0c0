/*
 * Gates actions on the user being logged in. Both loginValidate overloads return true at once for
 * a logged-in user. Otherwise they return false and start the login flow: the FragmentManager
 * overload first shows a confirm dialog, while the no-argument overload opens the UC component
 * login page directly.
 */
package com.nd.hy.android.enroll.utils;

import android.support.v4.app.FragmentManager;

import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.dialogfragment.EnrollConfirmDlg;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Function: 判断用户是否登录
 */
public class EnrollLoginValidateUtil {
    public static boolean loginValidate(FragmentManager fragmentManager) {
        if (UCManagerUtil.isUserLogin()) {
            return true;
        } else {
            showLoginDialog(fragmentManager);
            return false;
        }
    }

    public static boolean loginValidate() {
        if (UCManagerUtil.isUserLogin()) {
            return true;
        } else {
            showUcLogin();
            return false;
        }
    }


    /**
     * The dialog is created lazily inside an IDialogBuilder and shown under EnrollConfirmDlg.TAG
     * through EnrollDialogUtil.safeShowDialogFragment.
     */
    public static void showLoginDialog(FragmentManager fragmentManager) {
        EnrollDialogUtil.safeShowDialogFragment(fragmentManager, new EnrollDialogUtil.IDialogBuilder<EnrollConfirmDlg>() {
            @Override
            public EnrollConfirmDlg build() {
                return getLoginConfirmDlg();
            }
        }, EnrollConfirmDlg.TAG);
    }

    private static EnrollConfirmDlg getLoginConfirmDlg() {
        final EnrollConfirmDlg loginConfirmDlg = new EnrollConfirmDlg();
        loginConfirmDlg.setTitle(R.string.e_enroll_login_validate_title);
        loginConfirmDlg.setContent(R.string.e_enroll_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.e_enroll_login_validate_right);
        // The left button only closes the dialog. The right button closes it and then opens the
        // login page. The single-click callback does nothing.
        loginConfirmDlg.setOnBtnClickListener(new EnrollConfirmDlg.OnBtnClickListener() {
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
     * Opens the login page through AppFactory with guest mode turned off, using the application
     * context rather than an activity.
     */
    private static void showUcLogin() {
        AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");


    }
}
