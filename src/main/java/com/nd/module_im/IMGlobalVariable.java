package com.nd.module_im;

import android.content.Context;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * IM 界面的全局量: 应用上下文与当前用户
 */
public final class IMGlobalVariable {

    private IMGlobalVariable() {
    }

    public static Context getContext() {
        return IMSDKGlobalVariable.getContext();
    }

    public static String getCurrentUri() {
        return IMSDKGlobalVariable.getCurrentUri();
    }
}
