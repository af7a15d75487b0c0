/*
 * Binds a video row's size, duration and thumbnail, and answers questions about local paths.
 * setData stores the message's thumb, which isThumbPath compares against, so setData must run
 * first; before that, isThumbPath returns false. The thumbnail loads from the local file when one
 * exists, and otherwise from the server URL at thumbnail size.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/**
 * 视频行: 大小、时长与缩略图(本地有时用本地的)
 */
public class VideoItemPresenter {

    public interface View {
        void setSizeView(String size);

        void setDurationView(String duration);

        void displayImage(String uri, DisplayImageOptions displayImageOptions);
    }

    private final View mView;
    private IPictureFile mThumb;

    public VideoItemPresenter(View view) {
        mView = view;
    }

    public void setData(ISDPMessage message, IVideoFile videoFile) {
        // The cast requires the message to be an IVideoMessage.
        mThumb = ((IVideoMessage) message).getThumb();
        if (videoFile != null) {
            // The View implementation must also be an Android View, because its context formats
            // the size.
            mView.setSizeView(Formatter.formatFileSize(((android.view.View) mView).getContext(), videoFile.getFilesize()));
            // Duration is in seconds and is scaled to milliseconds for formatting: 125 becomes
            // 125000.
            mView.setDurationView(TimeUtils.getHHmmssString(videoFile.getDuration() * 1000L, ""));
        }
        if (mThumb != null) {
            String local = mThumb.getLocalPath();
            mView.displayImage(!TextUtils.isEmpty(local) && new File(local).isFile() ? "file://" + local
                    : IMStringUtils.getFullImageUrl(mThumb.getUrl(), IMConst.DEFAULT_THUMB_SIZE), IMGlobalVariable.chatDisplayOptions);
        }
    }

    /**
     * 视频在本机的路径(自己发的), 没有时为 null
     */
    public String getLocalVideoPath(ISDPMessage message) {
        IVideoFile file = ((IVideoMessage) message).getVideoFile();
        return file == null ? null : file.getLocalPath();
    }

    /**
     * 上传完的是否为缩略图
     */
    public boolean isThumbPath(String path) {
        // True only when path equals the bound thumb's local path exactly; a null path or no thumb
        // gives false.
        return mThumb != null && path != null && path.equals(mThumb.getLocalPath());
    }
}
