/*
 * String keys under which a recording file path and a video title and URL are passed.
 */
package com.nd.sdp.android.webstorm.constants;

public class KeyConfig {
    // 录制文件路径
    public static final String KEY_RECORD_FILE_PATH = "record_file_path";

    // 视频标题
    public static final String KEY_VIDEO_TITLE = "v_title";
    // 视频url
    public static final String KEY_VIDEO_URL = "v_url";
}
