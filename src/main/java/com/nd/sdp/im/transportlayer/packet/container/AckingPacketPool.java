/*
 * Holds sent packets awaiting a response in a concurrent map keyed by sequence number, so several
 * threads can add and remove them without locks.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AckingPacketPool implements IAckingPacketPool {
    private final Map<Long, SDPBaseSendPacket> mPackets = new ConcurrentHashMap<Long, SDPBaseSendPacket>();

    @Override
    public boolean isEmpty() {
        return mPackets.isEmpty();
    }

    @Override
    public List<SDPBaseSendPacket> getPacketPoolCopy() {
        // A snapshot list; later removals do not change it.
        return new ArrayList<SDPBaseSendPacket>(mPackets.values());
    }

    @Override
    public void add(SDPBaseSendPacket packet) {
        mPackets.put(packet.getSeq(), packet);
    }

    @Override
    public SDPBaseSendPacket remove(long seq) {
        // Returns null when the seq is absent. Callers treat a non-null result as the sole right
        // to settle that packet.
        return mPackets.remove(seq);
    }

    @Override
    public void clear() {
        mPackets.clear();
    }
}
