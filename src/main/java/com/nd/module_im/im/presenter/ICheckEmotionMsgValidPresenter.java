/*
 * Contract for checking whether a picture message's emotion may be forwarded. The result or the
 * error goes to IView, which also has hooks to show and dismiss progress.
 */
package com.nd.module_im.im.presenter;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 转发或分享大表情前, 查它能否给别人(表情商城的表情要有权)
 */
public interface ICheckEmotionMsgValidPresenter {
    void checkForward(Context context, IPictureMessage message);

    void cancel();

    interface IView {
        /**
         * detail may be null, as CheckEmotionMsgValidPresenter always passes.
         */
        void onGetCheckResult(Context context, ISDPMessage message, boolean isValid, String detail);

        void onGetCheckResultError(Context context, Throwable error);

        void showProgress(Context context);

        void dismissProgress();
    }
}
