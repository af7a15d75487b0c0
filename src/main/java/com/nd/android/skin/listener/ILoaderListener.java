/*
 * changeSkin calls onStart first, then onSuccess or onFailed.
 */
package com.nd.android.skin.listener;

/**
 * 皮肤加载的结果回调
 */
public interface ILoaderListener {

    void onStart();

    void onSuccess();

    void onFailed();
}
