package com.nd.smartcan.appfactory.component;

import android.app.Activity;

/**
 * goPageForResult 的调用方: 提供发起跳转的 Activity 与请求码, 结果回到该 Activity 的 onActivityResult
 */
public interface ICallBackListener {

    Activity getActivityContext();

    int getRequestCode();
}
