/*
 * Immutable flag telling whether the current media has a video track, set once at construction.
 */
package com.nd.sdp.ele.android.video.engine.model;

/**
 * 当前媒体的轨道：是否有画面
 */
public class TrackState {

    private final boolean mContainVideo;

    public TrackState(boolean containVideo) {
        mContainVideo = containVideo;
    }

    public boolean containVideo() {
        return mContainVideo;
    }
}
