package com.nd.android.video.call.sdk.state.bean;

/**
 * 挂断通知：0 挂断，1 媒体未连通，2 无响应
 */
public class TeleP2PCallDiscNtf extends TeleP2PBaseMsg {

    int reason;

    public int getReason() {
        return reason;
    }
}
