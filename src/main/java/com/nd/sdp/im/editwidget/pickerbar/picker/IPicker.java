package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.content.Intent;
import android.view.View;

/**
 * One button of a picker bar, and what it picks when the screen it opened answers.
 */
public interface IPicker {
    View getView();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
