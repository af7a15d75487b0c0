/*
 * Told which Photo's close control was tapped; removing it is up to the receiver.
 */
package com.nd.android.sdp.common.photopicker.event;

import com.nd.android.sdp.common.photopicker.entity.Photo;

/**
 * 从已选预览条中移除一张图片
 */
public interface OnPreviewCloseListener {

    void onClose(Photo photo);
}
