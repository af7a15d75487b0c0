/*
 * Contract for sending one message string to many contacts, each a pair of contact type and id.
 * The view tracks pending state, progress as sent out of total, and the final outcome.
 */
package com.nd.module_im.im.presenter;

import android.support.v4.util.Pair;

import com.nd.module_im.contactCache.ContactCacheType;

import java.util.List;

/**
 * 一条消息(其他模块给的 JSON)发给多个用户与群
 */
public interface IMultiSendMessagePresenter {

    void sendMessage(String message, List<Pair<ContactCacheType, String>> contacts);

    void release();

    interface IView {
        void pending();

        void clearPending();

        void onProgress(int sent, int total);

        void onSendSuccess();

        void onSendFaild(Throwable e);
    }
}
