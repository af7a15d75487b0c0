/*
 * Reminder dialog that stores itself in a static field on show, so notifyClose can dismiss it from
 * anywhere. Only the latest shown dialog is tracked, and notifyClose clears the field either way.
 */
package com.nd.conference.dialog;

import android.app.Dialog;
import android.content.Context;

import com.justalk.cloud.sample.android.R;

/**
 * 强提醒框；通话界面打开时关闭它
 */
public class StrongRemindDialog extends Dialog {

    private static StrongRemindDialog sShowing;

    public StrongRemindDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void show() {
        super.show();
        sShowing = this;
    }

    public static void notifyClose(Context ctx) {
        if (sShowing != null) {
            if (sShowing.isShowing()) {
                sShowing.dismiss();
            }
            sShowing = null;
        }
    }
}
