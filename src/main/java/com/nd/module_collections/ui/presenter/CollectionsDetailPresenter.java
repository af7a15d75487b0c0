/*
 * Contract between one favorite's detail screen and its presenter. The screen triggers forward,
 * delete and open, and results come back as CollectionsView toasts, errors or a finishing result.
 * destroy cancels pending work.
 */
package com.nd.module_collections.ui.presenter;

import android.app.Activity;
import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * 一条收藏的操作: 转发到 IM, 删除, 用其他应用打开
 */
public interface CollectionsDetailPresenter {

    void forward(Activity activity, Favorite favorite);

    void delete(Favorite favorite);

    void open(String url, Activity activity);

    void destroy();

    interface CollectionsView {

        void showTipRes(@StringRes int resId);

        void showToast(@StringRes int strId);

        void showError(Throwable throwable);

        /** 操作完成 (删除后为删除的那条) */
        void finishWithResult(Favorite favorite);
    }
}
