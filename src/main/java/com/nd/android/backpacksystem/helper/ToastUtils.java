/*
 * Shows short or long toasts from a string, or a short one from a string resource, which is first
 * resolved through the context.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void display(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void display(Context context, int resId) {
        display(context, context.getString(resId));
    }

    public static void displayTimeLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
