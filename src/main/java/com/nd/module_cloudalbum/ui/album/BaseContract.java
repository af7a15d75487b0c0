package com.nd.module_cloudalbum.ui.album;

/**
 * 一个界面的 presenter: 界面销毁时放开它.
 */
public interface BaseContract {

    void onDestroy();
}
