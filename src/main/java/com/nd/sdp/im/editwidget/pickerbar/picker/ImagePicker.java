/*
 * Base for a button that opens the photo picker. Its provider first decides whether picking may
 * start and prepares for it, then supplies the request code and configuration. It finally receives
 * the selected pictures or videos once the picker screen answers with a matching code.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;

/**
 * Picks pictures and videos with the photo picker, as its provider configures it and allows it.
 */
public abstract class ImagePicker extends BasePicker {
    public interface ImageInfoProvider {
        int getImagePickerRequestCode();

        PickerConfig getImagePickerConfig();

        void onPickImageOrVideoResult(PhotoIncludeVideoResult pickerResult);

        boolean prePickImageCheck();

        void doStuffBeforePickImage();
    }

    protected final ImageInfoProvider mProvider;

    public ImagePicker(Activity activity, ImageInfoProvider provider, String label) {
        super(activity, label);
        mProvider = provider;
    }

    @Override
    public void onClick(View v) {
        // A false check leaves the click with no effect, and the preparation step is skipped.
        if (mProvider.prePickImageCheck()) {
            mProvider.doStuffBeforePickImage();
            // The provider's request code is used both here and in onActivityResult, so it must
            // return the same value both times.
            PhotoPickerActivity.startWithConfig(mActivity, mProvider.getImagePickerRequestCode(), mProvider.getImagePickerConfig());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, canceled results or a missing Intent are ignored.
        if (requestCode == mProvider.getImagePickerRequestCode() && resultCode == Activity.RESULT_OK && data != null) {
            mProvider.onPickImageOrVideoResult(
                    (PhotoIncludeVideoResult) data.getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTO_INCLUDE_VIDEO));
        }
    }
}
