/*
 * Hooks a host supplies: a selection-count update, the host's complete button view, and a place to
 * hand over a Toolbar.
 */
package com.nd.android.sdp.common.photopicker.fragment.callback;

import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * PhotoPickerFragment的宿主需实现的回调
 */
public interface IPhotoPickerCallback {

    void onSelectChange(int selectSize);

    View getCompleteButtonView();

    void setToolbar(Toolbar toolbar);
}
