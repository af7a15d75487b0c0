/*
 * Wraps the host FragmentActivity so the player can switch the window's full-screen flag and close
 * the screen. mFullScreen records the last value passed to setFullScreen and is not read back from
 * the window, so flag changes made elsewhere are not seen by isFullScreen. finish stops the given
 * player before asking the activity to finish.
 */
package com.nd.sdp.ele.android.video.delegate;

import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.nd.sdp.ele.android.video.VideoPlayer;

/**
 * 播放器所在的界面：全屏与退出
 */
public class ActivityDelegate {

    private final FragmentActivity mActivity;
    private boolean mFullScreen;

    public ActivityDelegate(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void setFullScreen(boolean isFullScreen) {
        mFullScreen = isFullScreen;
        if (isFullScreen) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /**
     * 播放器要求退出：停止播放并关闭界面
     */
    public void finish(VideoPlayer videoPlayer) {
        videoPlayer.stop();
        mActivity.finish();
    }
}
