/*
 * Contract for changing and reading a group's notice text, with results and messages sent back to
 * View.
 */
package com.nd.module_im.group.presenter;

/**
 * 群公告: 修改与读取
 */
public interface IGroupMessagePresenter {

    void modify(String noticeStr);

    void get();

    void cannelAll();

    interface View {
        void toast(String msg);

        void onModifySuccess(String notice);

        void onGetSuccess(String notice);
    }
}
