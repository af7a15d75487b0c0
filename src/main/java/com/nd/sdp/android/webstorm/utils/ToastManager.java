/*
 * Process-wide singleton that cancels the previous toast before showing a new one, so rapid calls
 * replace each other instead of queueing.
 */
package com.nd.sdp.android.webstorm.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 只显示最新的一条提示
 */
public final class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    private Toast mToast;

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public void showToast(Context context, String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context keeps the static singleton from holding on to an activity after
        // it is destroyed.
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
