/*
 * Gives subclasses ctrlScreen, which adds or clears the window's FLAG_KEEP_SCREEN_ON so the
 * display stays on only while requested.
 */
package com.nd.sdp.android.webstorm.activity;

import android.app.Activity;
import android.view.WindowManager;

public class BaseCtrlScreenActivity extends Activity {

    protected void ctrlScreen(boolean isKeep) {
        if (isKeep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
