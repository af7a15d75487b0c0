/*
 * Shows upload progress, failure, or success with the uploaded URI.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

/**
 * 带文件的消息的上传进度
 */
public interface IUploadDisplay {

    void showUploadingLayout(long curSize, long totalSize);

    void showUploadFailLayout();

    void showUploadSuccessLayout(String uri);
}
