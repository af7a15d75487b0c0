package com.nd.module_im.im.presenter.impl;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.im.presenter.ICheckEmotionMsgValidPresenter;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;

/**
 * 大表情能否给别人: 不是表情商城的表情时都能
 */
public class CheckEmotionMsgValidPresenter implements ICheckEmotionMsgValidPresenter {
    private final IView mView;

    public CheckEmotionMsgValidPresenter(IView view) {
        mView = view;
    }

    @Override
    public void checkForward(Context context, IPictureMessage message) {
        String code = message.getOriPicture().getUrl().replace("smiley://", "");
        // The context and message are passed back unchanged with the result, and the last argument
        // is null.
        mView.onGetCheckResult(context, message, !EmotionManager.getInstance().isEmotionFromMall(code), null);
    }

    @Override
    public void cancel() {
    }
}
