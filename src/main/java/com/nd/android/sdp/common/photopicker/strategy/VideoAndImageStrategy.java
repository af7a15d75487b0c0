/*
 * Lists images and videos together. It keeps the parent's ALL folder id and camera rule, and
 * changes only the selection and the all-items name.
 */
package com.nd.android.sdp.common.photopicker.strategy;

import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.R;

/**
 * 列出图片和视频
 */
public class VideoAndImageStrategy extends OnlyImageStrategy {

    public VideoAndImageStrategy(boolean showCamera) {
        super(showCamera);
    }

    @Override
    public String getSelection() {
        // Builds "media_type in (1,3)", matching both images and videos.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + " in (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
    }

    @Override
    public int getAllDirName() {
        return R.string.picker_video_image;
    }
}
