/*
 * Shows short toasts through the application context; the resource-only overload takes that
 * context from AppFactory.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * 短提示.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(int resId) {
        show(AppFactory.instance().getApplicationContext(), resId);
    }

    public static void show(Context context, int resId) {
        // context must not be null here, because getString runs before the null check in the text
        // overload.
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        if (context != null) {
            // Using the application context keeps the toast from holding a reference to an
            // activity.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
