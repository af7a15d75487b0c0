// Stand-in for the ND quiz-player library com.nd.hy.android.problem: lets a tablet page follow the device's rotation (a phone page keeps its orientation).
package com.nd.hy.android.problem.util.device;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;

public class RotationHelper {

    private final boolean mEnable;
    private final boolean mIsPad;
    private final Activity mActivity;

    public RotationHelper(boolean enable, boolean isPad, Activity activity, Handler handler) {
        mEnable = enable;
        mIsPad = isPad;
        mActivity = activity;
    }

    public void startObserver() {
        if (mEnable && mIsPad) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public void stopObserver() {
    }
}
