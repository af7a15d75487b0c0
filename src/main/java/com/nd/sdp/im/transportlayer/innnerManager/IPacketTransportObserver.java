/*
 * Receives packets that got no response in time, so that they can be resent or failed.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

public interface IPacketTransportObserver {
    /**
     * 包在超时时间内没有回应
     */
    void onPacketSendOverTime(SDPBaseSendPacket packet);
}
