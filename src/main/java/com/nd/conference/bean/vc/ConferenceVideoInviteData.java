/*
 * Video data for an invited member, carrying an integer result code beside the base data. It is
 * drawn by VideoCell4PersonLayout and has nothing to release in recycle. Any existing
 * VideoCell4PersonLayout counts as its own layout, so a cell can keep that view.
 */
package com.nd.conference.bean.vc;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.conference.presenter.IVideoConferenceShowPresenter;
import com.nd.conference.views.videocell.BaseVideoCellLayout;
import com.nd.conference.views.videocell.VideoCell4PersonLayout;

/**
 * 被邀请的成员与邀请结果
 */
public class ConferenceVideoInviteData extends BaseConferenceVideoData {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public BaseVideoCellLayout getView(Context context, IVideoConferenceShowPresenter presenter) {
        return new VideoCell4PersonLayout(context, this, presenter);
    }

    @Override
    public void recycle() {
    }

    @Override
    public boolean isSameLayout(ViewGroup newView) {
        return newView instanceof VideoCell4PersonLayout;
    }
}
