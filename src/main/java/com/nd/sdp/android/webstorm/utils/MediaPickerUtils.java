/*
 * Starts the camera or the photo picker for an activity, and results come back in that activity's
 * onActivityResult under the request codes here. Each instance keeps the capture manager of its
 * last takePhoto call, so getCurrentTakePhotoUrl can later report where the picture went. The same
 * instance must therefore take the photo and later read its path.
 */
package com.nd.sdp.android.webstorm.utils;

import android.app.Activity;
import android.util.Log;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.utils.ImageCaptureManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 拍照和从相册选图(照片选择器); 结果回到调用页面的 onActivityResult
 */
public class MediaPickerUtils {
    private static final String TAG = "MediaPickerUtils";
    /** 拍照, 照片路径从 getCurrentTakePhotoUrl 取 */
    public static final int REQUEST_TAKE_PHOTO = 1;
    /** 选图, 结果是 SELECTED_PHOTOS_V2 中的 PhotoPickerResult */
    public static final int REQUEST_SELECT_MEDIA = 9003;

    /**
     * Replaced on every takePhoto call and null until the first one.
     */
    private ImageCaptureManager mCaptureManager;

    public void takePhoto(Activity activity) {
        takePhoto(activity, REQUEST_TAKE_PHOTO);
    }

    /** 没有相机应用时只记日志 */
    public void takePhoto(Activity activity, int requestCode) {
        // A new manager on each call, so the reported path refers only to the latest capture.
        mCaptureManager = new ImageCaptureManager(activity);
        try {
            // On IOException no activity is started and only a warning is logged.
            activity.startActivityForResult(mCaptureManager.dispatchTakePictureIntent(), requestCode);
        } catch (IOException e) {
            Log.w(TAG, "takePhoto: " + e);
        }
    }

    /** 最近一次拍照的文件路径, 没拍过时为 null */
    public String getCurrentTakePhotoUrl() {
        return mCaptureManager == null ? null : mCaptureManager.getCurrentPhotoPath();
    }

    /**
     * @param maxCount 最多选几张
     * @param selected 已选的图片, 可为 null
     * @param video    是否也可选视频
     */
    public void selectMedia(Activity activity, int maxCount, ArrayList<String> selected, boolean video) {
        PickerConfig.Builder builder = new PickerConfig.Builder().setMaxCount(maxCount).setVideo(video);
        // setChooseImages is only called with a non-null list.
        if (selected != null) {
            builder.setChooseImages(selected);
        }
        // Always uses REQUEST_SELECT_MEDIA, unlike takePhoto, which accepts a custom request code.
        PhotoPickerActivity.startWithConfig(activity, REQUEST_SELECT_MEDIA, builder.build());
    }
}
