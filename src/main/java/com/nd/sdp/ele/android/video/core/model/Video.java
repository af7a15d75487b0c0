/*
 * Serializable, mutable value object for one playable video: id, title, URL, quality, type, and a
 * starting position with the type of its source. Fields are set only through plain setters with no
 * checks, so any object field may be null and mLastPosition starts at 0. VideoEngine.open gives
 * getVideoUrl to MediaPlayer.setDataSource, and VideoEngine.onPrepared reads getLastPosition to
 * pick where playback starts.
 */
package com.nd.sdp.ele.android.video.core.model;

import java.io.Serializable;

/**
 * 一个可播放的视频
 */
public class Video implements Serializable {

    public enum Type {
        f4v
    }

    /** 起播位置的来源：Manual 为 lastPosition 给定 */
    public enum LastPositionType {
        Manual
    }

    private String mVideoId;
    private String mTitle;
    private String mVideoUrl;
    private Quality mQuality;
    private Type mType;
    private LastPositionType mLastPositionType;
    /**
     * Passed to MediaPlayer.seekTo as milliseconds after an int cast; a value of 0 or less means
     * playback starts from the beginning.
     */
    private long mLastPosition;

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public Quality getQuality() {
        return mQuality;
    }

    public void setQuality(Quality quality) {
        mQuality = quality;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public LastPositionType getLastPositionType() {
        return mLastPositionType;
    }

    public void setLastPositionType(LastPositionType lastPositionType) {
        mLastPositionType = lastPositionType;
    }

    public long getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(long lastPosition) {
        mLastPosition = lastPosition;
    }
}
