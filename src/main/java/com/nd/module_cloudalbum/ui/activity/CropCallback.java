package com.nd.module_cloudalbum.ui.activity;

import android.support.annotation.NonNull;

import com.nd.module_cloudalbum.ui.widget.ImageCrop.callback.BitmapCropCallback;

/**
 * Crop callback used to handle callback event from UCrop for activity.
 */
class CropCallback implements BitmapCropCallback {
    final CloudalbumUCropActivity activity;

    CropCallback(CloudalbumUCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapCropped() {
        // 如果图片信息为null
        if (activity.inputUri == null || activity.outputUri == null) {
            activity.finish();
            return;
        }
        activity.resultPath = "file://" + activity.outputUri.getPath();
        // uploading photo.
        activity.startUploadService(activity.resultPath);
        // The dialog stays up until CropEventReceiver gets the upload result.
        activity.loadingDialog.show();

    }

    @Override
    public void onCropFailure(@NonNull Exception e) {
        activity.finish();
    }
}
