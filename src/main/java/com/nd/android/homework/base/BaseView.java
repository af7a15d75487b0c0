package com.nd.android.homework.base;

/**
 * MVP 的界面: 加载对话框
 */
public interface BaseView {

    void showLoadingDialog();

    void hideLoadingDialog();
}
