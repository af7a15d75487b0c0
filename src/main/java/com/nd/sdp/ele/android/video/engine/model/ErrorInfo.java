/*
 * Immutable pair of codes describing a playback error; both are fixed at construction and only
 * read afterwards.
 */
package com.nd.sdp.ele.android.video.engine.model;

/**
 * 播放错误：引擎的错误码与附加码
 */
public class ErrorInfo {

    private final int mWhat;
    private final int mExtra;

    public ErrorInfo(int what, int extra) {
        mWhat = what;
        mExtra = extra;
    }

    public int getWhat() {
        return mWhat;
    }

    public int getExtra() {
        return mExtra;
    }
}
