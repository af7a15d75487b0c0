package com.nd.sdp.android.module.mutual.common;

/**
 * 学习互通模块的常量
 */
public class Constants {

    /** 频道页面参数里的频道信息（ChannelInfo） */
    public static final String CHANNEL_INFO = "channel_info";
}
