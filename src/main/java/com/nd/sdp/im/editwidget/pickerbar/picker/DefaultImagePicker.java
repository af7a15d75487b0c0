package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;

/**
 * The picture button of the picker bar.
 */
public class DefaultImagePicker extends ImagePicker {
    public DefaultImagePicker(Activity activity, ImageInfoProvider provider) {
        super(activity, provider, "Picture");
    }
}
