package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * One button of a picker bar, and what it picks when the screen it opened answers.
 */
public abstract class BasePicker implements View.OnClickListener {
    protected final Activity mActivity;
    private final Button mButton;

    public BasePicker(Activity activity, String label) {
        mActivity = activity;
        mButton = new Button(activity);
        mButton.setText(label);
        mButton.setOnClickListener(this);
    }

    public View getView() {
        return mButton;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
