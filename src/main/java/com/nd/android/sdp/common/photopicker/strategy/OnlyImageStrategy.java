/*
 * Lists images only, under the ALL folder id and the all-images name. The camera cell appears only
 * when enabled in the constructor and the folder shown is ALL.
 */
package com.nd.android.sdp.common.photopicker.strategy;

import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;

/**
 * 只列出图片
 */
public class OnlyImageStrategy implements IStrategy {

    private final boolean mShowCamera;

    public OnlyImageStrategy(boolean showCamera) {
        mShowCamera = showCamera;
    }

    @Override
    public String getSelection() {
        // Builds "media_type = 1", since MEDIA_TYPE_IMAGE is 1.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    @Override
    public int getAllDirId() {
        return MediaStoreHelper.ALL;
    }

    @Override
    public int getAllDirName() {
        return R.string.picker_all_image;
    }

    @Override
    public boolean showCamera(int parentId) {
        // Example: with showCamera true, folder ALL shows the camera cell and any other folder id
        // does not.
        return mShowCamera && parentId == MediaStoreHelper.ALL;
    }
}
