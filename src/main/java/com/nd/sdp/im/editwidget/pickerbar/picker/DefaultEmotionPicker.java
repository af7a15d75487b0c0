package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;
import android.view.View;

/**
 * The emotion button of the picker bar: its provider opens or closes the emotion panel.
 */
public class DefaultEmotionPicker extends BasePicker {
    public interface EmotionEventProvider {
        void onClickOnEmotionPicker(View view);
    }

    private final EmotionEventProvider mProvider;

    public DefaultEmotionPicker(Activity activity, EmotionEventProvider provider) {
        super(activity, "Emotion");
        mProvider = provider;
    }

    @Override
    public void onClick(View v) {
        mProvider.onClickOnEmotionPicker(v);
    }
}
