/*
 * Contract for the pending-packet pool, whose entries are looked up and removed by sequence
 * number.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;

/**
 * 已发出、等待回应的包
 */
public interface IAckingPacketPool {
    boolean isEmpty();

    List<SDPBaseSendPacket> getPacketPoolCopy();

    void add(SDPBaseSendPacket packet);

    SDPBaseSendPacket remove(long seq);

    void clear();
}
