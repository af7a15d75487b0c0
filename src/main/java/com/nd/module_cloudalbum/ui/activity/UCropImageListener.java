/*
 * Responds to the crop view's image loading. Once the image is loaded, it fades the photo box in,
 * makes the root view no longer clickable and rebuilds the options menu. A load failure finishes
 * the activity, and rotation and scale changes are ignored.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.support.annotation.NonNull;
import android.view.animation.AccelerateInterpolator;

import com.nd.module_cloudalbum.ui.widget.ImageCrop.widget.TransformImageView;

/**
 * Listener implementation used to handle image box events of UCrop activity.
 */
class UCropImageListener implements TransformImageView.TransformImageListener {
    final CloudalbumUCropActivity activity;

    UCropImageListener(CloudalbumUCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRotate(float currentAngle) {
    }

    @Override
    public void onScale(float currentScale) {
    }

    @Override
    public void onLoadComplete() {
        // Fades the photo box to full opacity over 300 ms with an accelerating curve.
        activity.photoBoxView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        activity.rootView.setClickable(false);
        // Invalidating the menu makes the activity recreate its options menu now that loading is
        // done.
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onLoadFailure(@NonNull Exception e) {
        activity.finish();
    }
}
