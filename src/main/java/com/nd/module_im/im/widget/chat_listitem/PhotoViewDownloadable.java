/*
 * Lets the list hand a row the downloader that the photo viewer uses to fetch extra content.
 */
package com.nd.module_im.im.widget.chat_listitem;

import com.nd.module_im.im.util.PhotoViewExtraDownloader;

/**
 * 点开后在看图页里看大图或视频的行: 由列表交给它看图页另外下载内容的下载器
 */
public interface PhotoViewDownloadable {
    void setPhotoViewExtraDownloader(PhotoViewExtraDownloader extraDownloader);
}
