/*
 * Shows a short toast for an error, preferring the display message from
 * ContentServiceExceptionUtils and falling back to the throwable's own message.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.contentService.utils.ContentServiceExceptionUtils;

public class ToastUtils {
    public static void toastException(Context context, Throwable throwable) {
        String displayMessage = ContentServiceExceptionUtils.getDisplayMessage(context, throwable);
        if (!TextUtils.isEmpty(displayMessage)) {
            Toast.makeText(context, displayMessage, Toast.LENGTH_SHORT).show();

        } else {
            // With no display message and a null throwable or null message, nothing is shown.
            if (throwable != null && throwable.getMessage() != null) {
                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
