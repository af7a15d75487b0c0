/*
 * Gets the raw adapter position and showCamera, so the receiver subtracts one when the camera is
 * shown.
 */
package com.nd.android.sdp.common.photopicker.event;

import android.view.View;

/**
 * 点击网格中的图片
 */
public interface OnPhotoClickListener {

    void onClick(View v, int position, boolean showCamera);
}
