/*
 * Integer media type codes whose values, 0 to 3, match the MEDIA_TYPE constants in FileInfo.
 */
package com.nd.sdp.android.webstorm.constants;

/**
 * js文件信息中的mediaType配置
 *
 */
public class MediaTypeConfig {
    public static final int PIC = 0;
    public static final int AUDIO = 1;
    public static final int VIDEO = 2;
    public static final int NETDISK = 3;
}
