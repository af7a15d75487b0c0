/*
 * Base for a button that opens the short-video recorder. Its provider first decides whether
 * recording may start and prepares for it, then supplies the options and request code. It finally
 * receives the recorded video once the recorder answers with a matching code.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.android.social.mediaRecorder.SmallVideoRecordActivity;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;

/**
 * Records a short video with the media recorder, as its provider configures it and allows it.
 */
public abstract class VideoRecordPicker extends BasePicker {
    public interface IVideoRecordInfoProvider {
        int getVideoRecordReqeustCode();

        int getVideoRecordPermissionRequestCode();

        boolean preRecordCheck();

        void doStuffBeforeRecordVideo();

        RecorderOption getVideoRecordConfig();

        void onVideoRecorded(VideoInfo videoInfo);
    }

    protected final IVideoRecordInfoProvider mProvider;

    public VideoRecordPicker(Activity activity, IVideoRecordInfoProvider provider, String label) {
        super(activity, label);
        mProvider = provider;
    }

    @Override
    public void onClick(View v) {
        // A false check leaves the click with no effect, and the preparation step is skipped.
        if (mProvider.preRecordCheck()) {
            mProvider.doStuffBeforeRecordVideo();
            // The same request code must come back in onActivityResult for the result to be
            // delivered.
            SmallVideoRecordActivity.start(mActivity, mProvider.getVideoRecordConfig(), mProvider.getVideoRecordReqeustCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, canceled results or a missing Intent are ignored.
        if (requestCode == mProvider.getVideoRecordReqeustCode() && resultCode == Activity.RESULT_OK && data != null) {
            mProvider.onVideoRecorded((VideoInfo) data.getSerializableExtra(SmallVideoRecordActivity.KEY_VIDEO_INFO));
        }
    }
}
