/*
 * Contract for collecting a merged-forward message or deleting a favourite by its source id. The
 * view shows a pending message and hears how a delete ends.
 */
package com.nd.module_im.im.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import nd.sdp.android.im.sdk.im.message.IAssociateMessage;

/**
 * 合并转发的消息: 收藏它, 或从收藏中删去(按来源 id)
 */
public interface IMultiMsgCollectPresenter {

    void collect(Context context, IAssociateMessage message);

    void delete(Context context, String sourceId);

    void quit();

    interface IView {
        void showPending(@StringRes int message);

        void dismissPend();

        void onDeleteSuccess();

        void onDeleteFaild(Throwable e);
    }
}
