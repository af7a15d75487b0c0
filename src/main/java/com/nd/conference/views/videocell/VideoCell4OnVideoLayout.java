/*
 * Display cell that adds a full-size video container and hands it to the member's participant
 * model.
 */
package com.nd.conference.views.videocell;

import android.content.Context;
import android.widget.FrameLayout;

import com.nd.conference.bean.vc.ConferenceVideoDisplayData;
import com.nd.conference.presenter.IVideoConferenceShowPresenter;

/**
 * 视频中的成员：画面与名字
 */
public class VideoCell4OnVideoLayout extends BaseVideo4DisplayLayout {

    public VideoCell4OnVideoLayout(Context context, ConferenceVideoDisplayData data, IVideoConferenceShowPresenter presenter) {
        super(context, data, presenter);
        FrameLayout video = new FrameLayout(context);
        // Index 0 puts the video beneath the name label and any switch icon, since later children
        // of a FrameLayout draw on top.
        addView(video, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        data.getParticipantModel().setSuperView(video);
    }
}
