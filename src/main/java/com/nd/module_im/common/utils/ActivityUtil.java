package com.nd.module_im.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 界面辅助: 收起键盘, 等待框
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * 收起当前焦点所在窗口的软键盘
     */
    public static void hideSoftInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 界面还在时显示等待框
     */
    public static void showProgressDialog(ProgressDialog dialog, Activity activity) {
        if (dialog != null && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 界面还在且等待框显示时关闭它
     */
    public static void DismissProgressDialog(ProgressDialog dialog, Activity activity) {
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * 不可取消的等待框: 沿用传入的(为 null 时新建), 设好标题与内容, 由调用方显示
     */
    public static ProgressDialog showProgressDialog(Activity activity, ProgressDialog dialog, String title, String message) {
        ProgressDialog result = progressDialog(activity, dialog, title, message);
        result.setCancelable(false);
        return result;
    }

    /**
     * 可取消的等待框, 设好后即显示
     */
    public static ProgressDialog showProgressDialogCancelable(Activity activity, ProgressDialog dialog, String title, String message) {
        ProgressDialog result = progressDialog(activity, dialog, title, message);
        result.setCancelable(true);
        showProgressDialog(result, activity);
        return result;
    }

    private static ProgressDialog progressDialog(Activity activity, ProgressDialog dialog, String title, String message) {
        ProgressDialog result = dialog == null ? new ProgressDialog(activity) : dialog;
        result.setTitle(title);
        result.setMessage(message);
        return result;
    }
}
