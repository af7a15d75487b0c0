/*
 * Lists videos only, under the ALL_VIDEO folder id and the all-videos name, and never shows the
 * camera cell for any folder.
 */
package com.nd.android.sdp.common.photopicker.strategy;

import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;

/**
 * 只列出视频，不显示拍照
 */
public class OnlyVideoStrategy implements IStrategy {

    @Override
    public String getSelection() {
        // Builds "media_type = 3", since MEDIA_TYPE_VIDEO is 3.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    @Override
    public int getAllDirId() {
        // ALL_VIDEO is a separate id from ALL, so this all-videos folder is kept apart from the
        // image one.
        return MediaStoreHelper.ALL_VIDEO;
    }

    @Override
    public int getAllDirName() {
        return R.string.picker_all_video;
    }

    @Override
    public boolean showCamera(int parentId) {
        return false;
    }
}
