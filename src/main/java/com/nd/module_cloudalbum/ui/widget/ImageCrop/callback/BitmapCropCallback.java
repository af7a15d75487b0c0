/*
 * Reports the result of TransformImageView.cropAndSaveImage: a success with no data, or a failure
 * carrying the exception.
 */
package com.nd.module_cloudalbum.ui.widget.ImageCrop.callback;

import android.support.annotation.NonNull;

public interface BitmapCropCallback {

    void onBitmapCropped();

    void onCropFailure(@NonNull Exception e);
}
