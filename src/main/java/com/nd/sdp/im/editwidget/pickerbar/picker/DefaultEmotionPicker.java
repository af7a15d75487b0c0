package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * The emotion button of the picker bar: its provider opens or closes the emotion panel.
 */
public class DefaultEmotionPicker implements IPicker {
    public interface EmotionEventProvider {
        void onClickOnEmotionPicker(View view);
    }

    private final Button mButton;

    public DefaultEmotionPicker(Activity activity, final EmotionEventProvider provider) {
        mButton = new Button(activity);
        mButton.setText("Emotion");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider.onClickOnEmotionPicker(v);
            }
        });
    }

    @Override
    public View getView() {
        return mButton;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
