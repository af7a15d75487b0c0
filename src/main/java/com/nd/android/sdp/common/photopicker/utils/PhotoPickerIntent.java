/*
 * An Intent aimed at PhotoPickerActivity in which each picker setting is stored as a separate
 * extra. The setters can be called in any order before the intent is started. Calling a setter
 * again overwrites the earlier value of that extra.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;

/**
 * 旧版启动方式：各设置分别放在extra中
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setIsOriginal(boolean isOriginal) {
        putExtra(PhotoPickerActivity.KEY_IS_ORIGINAL, isOriginal);
    }

    public void setShowVideo(boolean showVideo) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_VIDEO, showVideo);
    }
}
