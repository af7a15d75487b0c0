/*
 * Callbacks for one point-to-point call, keyed by call id: start, incoming, answer, connect, and
 * local and remote termination, plus peer video mute and network status.
 */
package com.nd.android.video.sdk.event;

/**
 * 点对点媒体通话的事件
 */
public interface ITelCallEvent {

    void onTelCallEvent(String callId);

    void onIncomingEvent(String callId);

    void onDidTermEvent(String callId, String pcReason);

    void onTermedEvent(String callId, int code, String pcReason);

    void onAnswerEvent(String callId);

    void onConnectEvent(String callId);

    void onPeerMuteVideoEvent(String uid, boolean mute);

    void onNetStaChanged(boolean bVideo, int iStatus);
}
