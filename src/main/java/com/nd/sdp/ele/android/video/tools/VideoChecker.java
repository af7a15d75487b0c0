/*
 * Tests an online video link with a single blocking HEAD request. It returns true on a usable
 * status and otherwise throws ErrorLogException, so the caller can report the cause.
 */
package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.exception.ErrorLogException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查在线视频链接是否可用
 */
public class VideoChecker {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    /**
     * HEAD 请求：状态码小于 400 为可用；连不上或服务端拒绝时抛出要上报的异常
     */
    public static boolean check(String videoUrl) throws ErrorLogException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(videoUrl).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            // Any status of 400 or above, such as 404, fails; 2xx and 3xx pass.
            if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new ErrorLogException("HTTP " + code, null);
            }
            return true;
        } catch (IOException e) {
            // Wraps every I/O failure, including a malformed URL, so callers handle one exception
            // type.
            throw new ErrorLogException(e.toString(), e);
        } finally {
            // Runs on success and on both failure paths.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
