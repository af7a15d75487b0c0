/*
 * Contract for listing the current user's logins and taking one of them offline; results and toast
 * messages go back through IView.
 */
package com.nd.module_im.im.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.im.loginDetail.LoginDetailInfo;

/**
 * 当前用户在各终端的登录, 可让其他终端下线
 */
public interface IMultiOnlinePresenter {
    void getData();

    void offline(LoginDetailInfo beans);

    void onDestroy();

    interface IView {
        void getDataComplete(List<LoginDetailInfo> loginDetailInfos);

        void toast(int resId);
    }
}
