/*
 * Contract a list screen implements so other code can switch it between loading, empty, content
 * and failed states, control pull-to-refresh, and show short messages.
 */
package com.nd.hy.android.elearning.mystudy.view.base;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 列表页面的显示状态
 */
public interface BaseViewBridge<T> {

    void showLoading();

    void showEmpty();

    void showContent(T data);

    void showRefresh();

    void setRefreshEnable(boolean enabled);

    void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);

    void dismissRefresh();

    void showLoadFail();

    void showToast(String msg);
}
