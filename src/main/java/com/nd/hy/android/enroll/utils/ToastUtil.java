/*
 * Shows at most one toast at a time. The first call creates and shows a toast and schedules a
 * handler message after DURATION_SHORT for short toasts, or DURATION_LONG otherwise. Until that
 * message clears mToast, later calls only replace the current toast's text. For example, a second
 * call one second after the first changes the visible toast's text instead of showing a new toast.
 */
package com.nd.hy.android.enroll.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class ToastUtil {
    public static final int DURATION_SHORT = 2000;
    public static final int DURATION_LONG = 3500;

    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mToast = null;
        }
    };
    private static Toast mToast;

    public static void showSignToast(final int resourceId) {
        showSignToast( AppContextUtil.getString(resourceId));
    }

    public static void showSignToast(final CharSequence msg) {
        showSignToast(AppContextUtil.getContext(), msg, Toast.LENGTH_SHORT);
    }

    private static void showSignToast(final Context context, final CharSequence msg, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, duration);
            mToast.show();
            mHandler.sendEmptyMessageDelayed(0, duration == Toast.LENGTH_SHORT ? DURATION_SHORT : DURATION_LONG);
        } else {
            mToast.setText(msg);
        }
    }
}
