package com.nd.android.flower.common;

import android.content.Context;

import com.nd.android.flower.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The text to show for a failed flower request: the server code's string ("/" read as "_"), else
 * the server's message.
 */
public final class ErrMsgHelper {

    private ErrMsgHelper() {
    }

    public static String getDaoExceptionErrMsg(Context context, DaoException e) {
        ExtraErrorInfo info = e == null ? null : e.getExtraErrorInfo();
        if (info == null) {
            return context.getString(R.string.flower_network_error);
        }
        int resId = context.getResources().getIdentifier(info.getCode().replace('/', '_'), "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : info.getMessage();
    }
}
