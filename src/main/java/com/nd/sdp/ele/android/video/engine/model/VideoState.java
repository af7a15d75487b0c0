/*
 * Immutable snapshot of playback: the video being played with its position and duration. All three
 * are set together at construction and only read afterwards.
 */
package com.nd.sdp.ele.android.video.engine.model;

import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * 播放状态：当前视频、位置与时长（毫秒）
 */
public class VideoState {

    private final Video mVideo;
    private final long mPosition;
    private final long mDuration;

    public VideoState(Video video, long position, long duration) {
        mVideo = video;
        mPosition = position;
        mDuration = duration;
    }

    public Video getVideo() {
        return mVideo;
    }

    public long getPosition() {
        return mPosition;
    }

    public long getDuration() {
        return mDuration;
    }
}
