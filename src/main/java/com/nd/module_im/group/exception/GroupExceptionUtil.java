package com.nd.module_im.group.exception;

import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.util.ExceptionUtils;

/**
 * 群操作失败的提示: 服务端给出的错误信息, 没有时为默认提示
 */
public final class GroupExceptionUtil {

    private GroupExceptionUtil() {
    }

    public static String getExceptionMessage(Throwable e, int defaultResId) {
        String message = ExceptionUtils.getDisplayMessage(IMGlobalVariable.getContext(), e);
        return TextUtils.isEmpty(message) ? IMGlobalVariable.getContext().getString(defaultResId) : message;
    }
}
