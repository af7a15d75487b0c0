/*
 * Declares one state of the point-to-point call state machine: each method handles a local action
 * (call, accept, hang up), a timer running out, a media connection change, or a received
 * signalling message.
 */
package com.nd.android.video.call.sdk.state;

import com.nd.android.video.call.sdk.state.bean.TeleP2PBaseMsg;

/**
 * 通话状态机的一个状态：本地操作、收到的信令与超时
 */
public interface TelecomState {

    void doCall(String call_uid, int callType);

    void doAccept();

    void doDisc();

    void CallingTimerOut();

    void AcceptNtfTimerOut();

    void WaitingCommTimerOut();

    void RingingTimerOut();

    void CommConnected();

    void CommDisconnect();

    void rcvCallQeq(TeleP2PBaseMsg base);

    void rcvCallQsp(TeleP2PBaseMsg base);

    void rcvCallAcceptNtf(TeleP2PBaseMsg base);

    void rcvCallSuccessNtf(TeleP2PBaseMsg base);

    void rcvCallDiscNtf(TeleP2PBaseMsg base);
}
