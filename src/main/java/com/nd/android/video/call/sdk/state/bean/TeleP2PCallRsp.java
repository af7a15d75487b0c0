/*
 * Holds the result code that a call response message carries.
 */
package com.nd.android.video.call.sdk.state.bean;

/**
 * 呼叫响应：1 振铃，2 忙
 */
public class TeleP2PCallRsp extends TeleP2PBaseMsg {

    int result;

    public int getResult() {
        return result;
    }
}
