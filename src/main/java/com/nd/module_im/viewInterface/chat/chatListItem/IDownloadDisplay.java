/*
 * Switches a row's file display between prepare, downloading, paused, failed and done states. Each
 * state is keyed by the file URI.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

/**
 * 消息中文件的下载进度
 */
public interface IDownloadDisplay {

    void showDownloadPrepareLayout(String uri);

    void showDownloadingLayout(String uri, long curSize, long totalSize, long speed);

    void showDownloadFailLayout(String uri);

    void showDownloadSuccessLayout(String uri);

    void showDownloadPauseLayout(String uri);
}
