/*
 * One picked item: its file path and its media type, parcelable for intents.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcelable;

/**
 * 选择结果中的一项（图片或视频）
 */
public interface IPickerData extends Parcelable {

    String getPath();

    MediaType getMediaType();
}
