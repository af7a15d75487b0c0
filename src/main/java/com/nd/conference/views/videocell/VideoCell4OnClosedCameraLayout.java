/*
 * Same as its base cell with no added views; only its type distinguishes it from the other display
 * cells.
 */
package com.nd.conference.views.videocell;

import android.content.Context;

import com.nd.conference.bean.vc.ConferenceVideoDisplayData;
import com.nd.conference.presenter.IVideoConferenceShowPresenter;

/**
 * 关了摄像头的成员：只显示名字
 */
public class VideoCell4OnClosedCameraLayout extends BaseVideo4DisplayLayout {

    public VideoCell4OnClosedCameraLayout(Context context, ConferenceVideoDisplayData data, IVideoConferenceShowPresenter presenter) {
        super(context, data, presenter);
    }
}
