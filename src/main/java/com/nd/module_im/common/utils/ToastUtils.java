/*
 * Short toasts that do nothing when there is no context.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短时提示
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void display(Context context, int resId) {
        // A null context, e.g. from a detached fragment, skips the toast instead of failing.
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context context, String text) {
        // Null or empty text also shows nothing, so a possibly missing message can be passed.
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
