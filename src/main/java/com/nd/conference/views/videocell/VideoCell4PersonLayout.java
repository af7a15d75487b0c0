/*
 * Invite cell whose label replaces the base name with the name and result code, so name N with
 * code 200 reads "N (200)".
 */
package com.nd.conference.views.videocell;

import android.content.Context;

import com.nd.conference.bean.vc.ConferenceVideoInviteData;
import com.nd.conference.presenter.IVideoConferenceShowPresenter;

/**
 * 被邀请还没进会的成员：名字与邀请状态
 */
public class VideoCell4PersonLayout extends BaseVideoCellLayout {

    public VideoCell4PersonLayout(Context context, ConferenceVideoInviteData data, IVideoConferenceShowPresenter presenter) {
        super(context, data, presenter);
        nameView.setText(data.getName() + " (" + data.getCode() + ")");
    }
}
