/*
 * A ContextWrapper that carries a component id and serves as the INativeContext for JS SDK calls.
 * success and fail forward to the IJsCallBack if one is set, and the JSONObject overloads convert
 * to text first. ComponentManager creates one for each event delivery, carrying the receiving
 * component's id.
 */
package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;
import android.content.ContextWrapper;

import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * 带组件 id 的 Context: 原生调用 js sdk 方法时作为 INativeContext 传入, 方法的结果交给 IJsCallBack;
 * 组件收到事件时也通过它得到发送方的 Context
 */
public class SmcContext extends ContextWrapper implements INativeContext {

    private final String mComponentId;
    /**
     * Starts unset, so results that arrive before setJsCallBack are dropped.
     */
    private IJsCallBack mJsCallBack;

    public SmcContext(Context base, String componentId) {
        super(base);
        mComponentId = componentId;
    }

    public String getComponentId() {
        return mComponentId;
    }

    public void setJsCallBack(IJsCallBack jsCallBack) {
        mJsCallBack = jsCallBack;
    }

    @Override
    public Context getContext() {
        // Returns the wrapped context rather than this wrapper, so callers of getContext lose the
        // component id.
        return getBaseContext();
    }

    @Override
    public void success(String result) {
        if (mJsCallBack != null) {
            mJsCallBack.onSuccess(result);
        }
    }

    @Override
    public void success(JSONObject result) {
        // A null JSON object is forwarded as a null string rather than the text "null".
        success(result == null ? null : result.toString());
    }

    @Override
    public void fail(String message) {
        if (mJsCallBack != null) {
            mJsCallBack.onFail(message);
        }
    }

    @Override
    public void fail(JSONObject error) {
        fail(error == null ? null : error.toString());
    }
}
