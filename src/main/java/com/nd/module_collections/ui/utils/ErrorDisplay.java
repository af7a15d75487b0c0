/*
 * Shows a short toast for a failed collections call. It prefers the message carried in a
 * DaoException's extra error info and falls back to the network-error string.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 以 toast 显示失败: 收藏服务的错误信息, 没有时为网络错误
 */
public final class ErrorDisplay {

    private ErrorDisplay() {
    }

    public static void show(Context context, Throwable throwable) {
        // With no context nothing is shown.
        if (context == null) {
            return;
        }
        String message = null;
        if (throwable instanceof DaoException && ((DaoException) throwable).getExtraErrorInfo() != null) {
            message = ((DaoException) throwable).getExtraErrorInfo().getMessage();
        }
        // An empty server message also takes the fallback, so the toast does not show blank text.
        if (message == null || message.isEmpty()) {
            message = context.getString(R.string.collections_network_error);
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
