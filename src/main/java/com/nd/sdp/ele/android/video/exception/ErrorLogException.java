/*
 * Checked exception for a failed video check that also builds the error record sent upstream,
 * naming the video and the failure message.
 */
package com.nd.sdp.ele.android.video.exception;

import android.content.Context;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * 需要上报错误日志的视频检查失败
 */
public class ErrorLogException extends Exception {

    public ErrorLogException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 生成要上报的错误信息：视频与失败原因
     */
    public UploadErrorMessage getErrorMessage(Context context, Video video) {
        // For video id v1 and message "HTTP 404", the text is "v1 <url>: HTTP 404".
        return new UploadErrorMessage("video_check", video.getVideoId() + " " + video.getVideoUrl() + ": " + getMessage());
    }
}
