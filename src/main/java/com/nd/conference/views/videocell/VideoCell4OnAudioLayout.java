/*
 * Adds nothing to its base, so it shows the name label, forwards taps and can take a switch icon;
 * only its type differs.
 */
package com.nd.conference.views.videocell;

import android.content.Context;

import com.nd.conference.bean.vc.ConferenceVideoDisplayData;
import com.nd.conference.presenter.IVideoConferenceShowPresenter;

/**
 * 开着摄像头但只收音频的成员：只显示名字
 */
public class VideoCell4OnAudioLayout extends BaseVideo4DisplayLayout {

    public VideoCell4OnAudioLayout(Context context, ConferenceVideoDisplayData data, IVideoConferenceShowPresenter presenter) {
        super(context, data, presenter);
    }
}
