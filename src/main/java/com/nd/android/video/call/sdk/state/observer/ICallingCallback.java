/*
 * Receives notice of an incoming point-to-point call for selfUid from peerUid.
 */
package com.nd.android.video.call.sdk.state.observer;

/**
 * 收到点对点呼叫，callType 1 语音 2 视频
 */
public interface ICallingCallback {

    void rcvCalling(String selfUid, String peerUid, int callType);
}
