package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;

/**
 * The video button of the picker bar.
 */
public class DefaultVideoRecordPicker extends VideoRecordPicker {
    public DefaultVideoRecordPicker(Activity activity, IVideoRecordInfoProvider provider) {
        super(activity, provider, "Video");
    }
}
