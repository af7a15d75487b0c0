/*
 * Receives the outcome of an asynchronous JS SDK call as plain strings.
 */
package com.nd.smartcan.appfactory.businessInterface;

/**
 * invokeJsSDKAsync 的结果回调
 */
public interface IJsCallBack {

    void onSuccess(String result);

    void onFail(String error);
}
