// Stand-in for the media recorder library (com.nd.android.social.mediaRecorder, outside code): a recorded video, its file, its thumbnail and its size in bytes.
package com.nd.android.social.mediaRecorder.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    private final String mVideoFilePath;
    private final String mVideoThumbImgPath;
    private final long mVideoSize;

    public VideoInfo(String videoFilePath, String videoThumbImgPath, long videoSize) {
        mVideoFilePath = videoFilePath;
        mVideoThumbImgPath = videoThumbImgPath;
        mVideoSize = videoSize;
    }

    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    public String getVideoThumbImgPath() {
        return mVideoThumbImgPath;
    }

    public long getVideoSize() {
        return mVideoSize;
    }
}
