/*
 * Holds the component route that opens a netdisk file list in single-choice mode.
 */
package com.nd.sdp.android.webstorm.constants;

/**
 * 定义自用组件CMP路由
 *
 */
public class CmpConfig {
    public static final String CMP_CHOOSE_FILE_FROM_NETDISK = "cmp://com.nd.social.netdisk/netdisk_main?netdisk_key_file_list_activity_mode=netdisk_key_single_choice";
}
