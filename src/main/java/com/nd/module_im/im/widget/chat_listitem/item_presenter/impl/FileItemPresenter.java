/*
 * Fills a file row's name, formatted size and icon from an ISDPFile. The icon uses the local
 * file's path when the manager reports a ready local file, and the file's URL otherwise.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.text.format.Formatter;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;

/**
 * 文件行的名字、大小与图标: 本地已有文件时按文件显示图标, 否则按文件名
 */
public class FileItemPresenter {

    public interface View {
        void setFileSize(String text);

        void setFileName(String text);

        void setFileIcon(String filepath, String filename, boolean isLocalFile);
    }

    private final View mView;

    public FileItemPresenter(View view) {
        mView = view;
    }

    public void setData(ISDPFile file, BaseItemFileManager manager) {
        // A null file leaves the view unchanged.
        if (file == null) {
            return;
        }
        // The View implementation must also be an Android View; its context is needed to format
        // the byte count as a readable size.
        android.view.View view = (android.view.View) mView;
        mView.setFileName(file.getName());
        mView.setFileSize(Formatter.formatFileSize(view.getContext(), file.getFilesize()));
        File local = manager.getLocalFileIfReady();
        if (local != null) {
            mView.setFileIcon(local.getAbsolutePath(), file.getName(), true);
        } else {
            mView.setFileIcon(file.getUrl(), file.getName(), false);
        }
    }
}
