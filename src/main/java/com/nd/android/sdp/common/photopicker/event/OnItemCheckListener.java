/*
 * Called by PhotoGridAdapter after each selection change, which ignores the boolean returned.
 */
package com.nd.android.sdp.common.photopicker.event;

/**
 * 选择变化后回调
 */
public interface OnItemCheckListener {

    boolean OnItemCheck();
}
